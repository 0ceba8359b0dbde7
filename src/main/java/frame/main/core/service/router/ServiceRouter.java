package frame.main.core.service.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import frame.main.core.service.router.login.PhoneLoginService;

/** Finds the implementation of a service interface. */
public class ServiceRouter {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        // The program holds no phone login screen: its route is opened with the caller's reason.
        SERVICES.put(PhoneLoginService.class, (PhoneLoginService) (Activity activity, String from) ->
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("cyvozo://login/phone?from=" + from))));
    }

    public static <T> T get(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }
}
