package com.brarirex.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brarirex.util.ShareUtil

/** Android: share via the system chooser, dial via the dialer. */
class AndroidSystemActions(private val ctx: Context) : SystemActions {
    // share
    override fun shareText(title: String, text: String) {
        // ShareUtil takes text before title, the reverse of this method's order.
        ShareUtil.shareText(ctx, text, title)
    }
    // message — share sheet opened
    override fun messageTo(phone: String, text: String, title: String): Boolean = ShareUtil.shareText(ctx, text, title)
    // dial
    override fun dial(phone: String) {
        // ACTION_DIAL only prefills the dialer; no call is placed.
        ShareUtil.launch(ctx, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
