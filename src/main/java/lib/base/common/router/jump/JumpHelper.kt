package lib.base.common.router.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a link (web page or app scheme) with the screen that handles it. */
object JumpHelper {
    @JvmStatic
    fun jump(context: Context, url: String, from: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("from", from)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
