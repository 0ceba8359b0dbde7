package lib.base.common.infra.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Images over Fresco: into a drawee view, or decoded to a bitmap for a callback.
 */
public class ImageLoader {

    public interface Callback {
        /** The decoded bitmap (valid only during the call), or null when loading failed. */
        void onLoaded(int tag, Bitmap bitmap);
    }

    public static void load(String url, SimpleDraweeView view) {
        load(view, url, ImageRequest.CacheChoice.DEFAULT);
    }

    /** Shows url in the view; an empty url clears it. */
    public static void load(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    public static void display(SimpleDraweeView view, String url, ImageRequest.CacheChoice cacheChoice) {
        load(view, url, cacheChoice);
    }

    /** Decodes url (resized to width x height when both are positive) and reports on the delivering thread. */
    public static void load(final int tag, String url, int width, int height, final Callback callback) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                callback.onLoaded(tag, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onLoaded(tag, null);
            }
        }, CallerThreadExecutor.getInstance());
    }
}
