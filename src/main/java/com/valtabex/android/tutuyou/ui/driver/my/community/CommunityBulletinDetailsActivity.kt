/*
 * Shows the details of one notice. When the activity is created it reads the Long "id" extra and
 * requests that notice's details on the IO scheduler. On the main thread it fills the head image,
 * name and content, and puts the notice's comma-separated image URLs into the image box. Tapping
 * an image opens a full-screen browser over the same URL list. The request's disposable is passed
 * to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.driver.my.community

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.common.widget.GlideImageEngine
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.maning.imagebrowserlibrary.MNImageBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_community_bulletin_details.*
import me.zhouzhuo.zzimagebox.ZzImageBox

class CommunityBulletinDetailsActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_bulletin_details)
        setActionBarTitle("公告详情")

        // This runs after setContentView because getData's callbacks write into views from that
        // layout.
        getData()
    }


    private fun getData() {
        loading(true)

        
        // If the "id" extra is absent, 0 is sent as the id.
        val disposable = ApiServiceClient.apiService.getNoticeDetails(intent.getLongExtra("id",0)
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(false)

                // Only code 1000 fills the screen; any other code just hides the loading indicator
                // and shows no message.
                if (it.code == 1000) {

                    it.data.headImage.loadImage(headImage)
                    name.text = it.data.name
                    content.text = it.data.content
                    // For example, "a.jpg,,b.jpg," becomes ["a.jpg", "b.jpg"]. An empty images
                    // string splits to [""], and the filter turns that into an empty list, so no
                    // images are added.
                    val list = it.data.images.split(",").filter { url -> url.isNotBlank() }

                    // The loader is set before the loop below calls addImageOnline, so each added
                    // URL is drawn with loadImage.
                    imageBox.setOnlineImageLoader { iv, url ->
                        url.loadImage(iv)
                    }

                    // The browser receives this ArrayList copy. Its order matches the order in
                    // which images are added, so a tapped position selects the same URL.
                    val listNet = arrayListOf<String>()
                    listNet.addAll(list)

                    imageBox.setOnImageClickListener(object :
                        ZzImageBox.OnImageClickListener{
                        // The box is used only for display here, so the add and delete callbacks
                        // do nothing.
                        override fun onAddClick() {
                        }

                        override fun onDeleteClick(
                            position: Int,
                            url: String,
                            realPath: String,
                            realType: Int
                        ) {
                        }

                        override fun onImageClick(
                            position: Int,
                            url: String?,
                            realPath: String?,
                            realType: Int,
                            iv: ImageView
                        ) {
                            /**
                             * 使用网络图片的方式。
                             * 那么你就需要使用下面的这个方法
                             */
                            MNImageBrowser.with(this@CommunityBulletinDetailsActivity)
                                .setCurrentPosition(position)
                                .setImageEngine(GlideImageEngine())
                                .setImageList(listNet)
                                .setFullScreenMode(true)
                                .show(iv)
                        }
                    })

                    for (image in list) {
                        imageBox.addImageOnline(image)
                    }
                }
            }, {
                // A failed request hides the loading indicator and shows a short "load failed"
                // toast.
                loading(false)
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
            })
        addDisposable(disposable)
    }
}
