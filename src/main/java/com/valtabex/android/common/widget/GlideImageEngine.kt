/*
 * Hands each image-browser load to Glide. The image is fit-centred, a failed load shows the
 * placeholder, and a request listener hides the progress view on either outcome.
 */
package com.valtabex.android.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.maning.imagebrowserlibrary.ImageEngine
import com.valtabex.android.common.R

/**
 * Loads the image browser's pictures with Glide; the progress view goes away once the image has
 * loaded or failed (the placeholder is then shown).
 */
class GlideImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView, progressView: View) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url)
            .apply(RequestOptions().fitCenter().error(R.mipmap.icon_placeholder))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    progressView.visibility = View.GONE
                    // Returning false lets Glide go on and set the error drawable itself; true
                    // would leave that to this listener.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    progressView.visibility = View.GONE
                    // False again lets Glide put the loaded drawable into the view.
                    return false
                }
            })
            .into(imageView)
    }
}
