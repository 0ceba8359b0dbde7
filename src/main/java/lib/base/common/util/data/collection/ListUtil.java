package lib.base.common.util.data.collection;

import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
