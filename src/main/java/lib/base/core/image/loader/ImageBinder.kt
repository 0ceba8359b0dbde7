package lib.base.core.image.loader

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import lib.base.common.infra.image.ImageLoader

/** Binds images to drawee views: urls through ImageLoader, app drawables directly. */
object ImageBinder {
    @JvmStatic
    fun loadUrl(view: SimpleDraweeView, url: String?, cacheChoice: ImageRequest.CacheChoice) {
        ImageLoader.load(view, url, cacheChoice)
    }

    @JvmStatic
    fun loadResource(view: SimpleDraweeView, resId: Int) {
        view.setActualImageResource(resId)
    }
}
