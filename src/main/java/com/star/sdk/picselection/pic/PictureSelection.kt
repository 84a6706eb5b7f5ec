/*
 * Runs single picks of one image or video from the camera, the system photo picker or a gallery or
 * document app, optionally cropped and compressed, and reports a filled LocalMediaBean or an error
 * code to a PicOnResultCallbackListener. A factory in the companion stores the shared PictureBuild
 * options that later steps read for mime filter, crop size, size limits and compression. Each open
 * call saves the listener, checks or requests permission through a PermissionFragment, the host
 * Activity or ApplyPermissionActivity, then launches an intent under one of the request codes.
 * Results return through onActivityResult, the photo picker callback or the permission callback.
 * They converge on disposeImg, which may loop once through cropping before calling onResult.
 */
package com.star.sdk.picselection.pic

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.star.sdk.picselection.bean.LocalMediaBean
import com.star.sdk.picselection.listener.PicOnActivityResult
import com.star.sdk.picselection.listener.PicOnRequestPermissionsResult
import com.star.sdk.picselection.listener.PicOnResultCallbackListener
import com.star.sdk.picselection.permission.ApplyPermissionActivity
import com.star.sdk.picselection.permission.CheckRequestPermissionsListener
import com.star.sdk.picselection.permission.PermissionFragment
import com.star.sdk.picselection.pic.crop.CropImage
import com.star.sdk.picselection.pic.crop.CropImageView
import com.star.sdk.picselection.tools.PictureUtils.compressAndSaveImage
import com.star.sdk.picselection.tools.PictureUtils.getImgPath
import com.star.sdk.picselection.tools.PictureUtils.getImgWidthAndHeight
import com.star.sdk.picselection.tools.PictureUtils.getVideoDimensions
import com.star.sdk.picselection.tools.PictureUtils.getVideoDuration
import com.star.sdk.picselection.tools.PictureUtils.isVideo
import com.star.sdk.picselection.tools.ThreadPoolManager
import com.star.sdk.picselection.tools.WCommonUtil.hasPermissionDeclared
import com.star.sdk.picselection.tools.WCommonUtil.isAppInstalled
import com.star.sdk.picselection.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PictureSelection:BasePictureSelect {
    /**
     * Shared state and entry points: the request codes let onActivityResult and
     * onRequestPermissionsResult tell the camera flow from the album flow.
     */
    companion object {
        /**
         * Permission request codes; the code passed to createDialog picks the camera text or the
         * storage text, and onRequestPermissionsResult branches on it.
         */
        private const val CAMERA_PERMISSION_CODE = 2011
        const val ALBUM_PERMISSION_CODE = 2012

        /**
         * 调用系统相册、相机和裁剪的请求码
         */
        private const val REQUEST_PICK_IMAGE = 1011
        /**
         * Each launched intent carries one of these codes, and onActivityResult switches on them.
         * They must stay distinct from each other and from
         * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        private const val REQUEST_CAMERA_IMAGE = 1022
        private const val REQUEST_CROP_IMAGE = 1033

        /**
         * Static and lateinit: one of the pictureBuild factories must run before any pick. Every
         * read of pictureBuild.mimeType, crop sizes, limits or quality would otherwise throw. A
         * later factory call replaces the options for every instance.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var pictureBuild: PictureBuild

        /**
         * 使用AppCompatActivity初始化
         * @param activity AppCompatActivity
         * @return PictureBuild 返回选择器的设置类构造
         */
        fun pictureBuild(activity: AppCompatActivity): PictureBuild {
            // Each overload replaces the shared builder with a new one for the given host and
            // returns it for chained configuration.
            pictureBuild = PictureBuild(activity)
            return pictureBuild
        }
        fun pictureBuild(activity: Activity): PictureBuild {
            pictureBuild = PictureBuild(activity)
            return pictureBuild
        }
        fun pictureBuild(fragment: Fragment): PictureBuild {
            pictureBuild = PictureBuild(fragment)
            return pictureBuild
        }
        fun pictureBuild(activity: FragmentActivity): PictureBuild {
            pictureBuild = PictureBuild(activity)
            return pictureBuild
        }
    }
    /**
     * 选取成功的uri
     */
    private var mUri: Uri? = null
    /**
     * Uri the system crop screen writes into, from createCropUri. It is read back when
     * REQUEST_CROP_IMAGE returns OK.
     */
    private var cropUri: Uri? = null

    /**
     * 沙箱下的路径
     */
    private var photoPath: String? = null
    /**
     * Filesystem path of the crop output. disposeImg uses it as the path for REQUEST_CROP_IMAGE.
     * It is set either by createCropUri or by cropCallback from the result uri.
     */
    private var cropPath: String? = null

    /**
     * 选取结果回调
     */
    private var listener: PicOnResultCallbackListener? = null

    /**
     * When present, permission requests and activity launches go through this fragment, and
     * results come back via the onActivityResult object passed to it. When null, the host Activity
     * launches them and must forward results itself.
     */
    private var permissionFragment: PermissionFragment? = null

    /**
     * The plain Activity host has no fragment. isActivityOpen routes camera and album calls
     * through ApplyPermissionActivity instead.
     */
    constructor(activity: Activity) {
        this.context = activity
        this.isActivityOpen = true
        this.activity = activity
    }

    /**
     * Hosts from here down attach a PermissionFragment. That makes isAdded checks and
     * fragment-based launching possible.
     */
    constructor(activity: AppCompatActivity) {
        this.context = activity
        this.activity = activity

        permissionFragment = PermissionFragment.init(activity)
    }
    /**
     * fragment.context and fragment.activity are null if the fragment is not attached. Later calls
     * that force context with !! would then throw inside their try blocks or fail outright.
     */
    constructor(fragment: Fragment) {
        this.context = fragment.context
        this.activity = fragment.activity

        this.permissionFragment = PermissionFragment.init(fragment)
    }

    constructor(activity: FragmentActivity) {
        this.context = activity
        this.activity = activity
        this.permissionFragment = PermissionFragment.init(activity)
    }

    /**
     * Kotlin runs this initializer before any secondary constructor body. The true set by the
     * Activity constructor therefore survives.
     */
    var isActivityOpen = false
    /**
     * Accumulates the result of one pick. openCamera and pickFromGallery create a fresh bean, and
     * disposeImg fills it, including a second pass for the crop fields.
     */
    private var mediaBean: LocalMediaBean? = null
    fun getPicOnResultCallbackListener(): PicOnResultCallbackListener? {
        return listener
    }
    /**
     * Rebinds context and activity, for example to the ApplyPermissionActivity instance that
     * performs the launch, without changing permissionFragment.
     */
    fun setAct(activity: Activity){
        this.context = activity
        this.activity = activity
    }

    /**
     * Entry for a camera shot. ApplyPermissionActivity is started with mode 0, the value openPhoto
     * uses 1 for.
     */
    fun openCamera(listener: PicOnResultCallbackListener?) {
        this.listener = listener
        if (isActivityOpen) {
            ApplyPermissionActivity.setPictureSelection(this)
            ApplyPermissionActivity.start(context,0)
            return
        }
        // A fragment that is not yet attached cannot request permissions or launch, so the real
        // call is retried once after 500 ms. If the current thread has no Looper, nothing is
        // posted and the request silently ends.
        if (permissionFragment != null && !permissionFragment!!.isAdded) {
            //延时操作
            Looper.myLooper()?.let {
                Handler(it).postDelayed({ openCamera() }, 500)
            }
            return
        }
        openCamera()
    }

    /**
     * A new bean per attempt keeps fields from an earlier pick out of this result.
     */
    private fun openCamera() {
        mediaBean = LocalMediaBean()
        //没有声明相机权限
        if (hasPermissionDeclared(
                context,
                Manifest.permission.CAMERA
            ) == false
        ) { //若不支持相机权限，直接掉起相机
            // No CAMERA entry in the manifest means there is no runtime permission to ask for, so
            // the camera intent is launched straight away.
            captureImage()
            return
        }
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // Without a fragment, the base requestPermission decides. A false return launches the
        // camera at once. Otherwise the outcome arrives later through onRequestPermissionsResult
        // with CAMERA_PERMISSION_CODE.
        if (permissionFragment == null) {
            val requestPermission = requestPermission(permissions, CAMERA_PERMISSION_CODE)
            wLog("是否支持相机相关权限：$requestPermission")
            if (!requestPermission) //若不支持相机权限，直接掉起相机
                captureImage()
        } else if (permissionFragment != null) {
            permissionFragment?.requestPermission(
                permissions,
                CAMERA_PERMISSION_CODE,
                object : CheckRequestPermissionsListener {
                    override fun onAllPermissionOk(allPermissions: Array<String>?) {
                        captureImage()
                    }
                    override fun onPermissionDenied(refusedPermissions: Array<String>?) {
                        wLog("权限被拒绝：$refusedPermissions")
                        createDialog(CAMERA_PERMISSION_CODE)
                    }
                })
        }
    }

    /**
     * If the system photo picker exists, the pick is always delegated to ApplyPermissionActivity
     * in mode 1, whatever the host type. Otherwise it falls back to the gallery path without an
     * activity, so the photo picker is skipped there.
     */
    fun openPhoto(listener: PicOnResultCallbackListener?) {
        this.listener = listener
        // 首先，你的上下文不为空
        context?.let {
            // 使用此方法检查是否可用。如果是这样，它可以使用选择器服务。
            if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(it)) {
                ApplyPermissionActivity.setPictureSelection(this)
                ApplyPermissionActivity.start(context,1)
                return
            }
        }
        // The null activity forces pickFromGallery onto the ACTION_PICK or ACTION_OPEN_DOCUMENT
        // route.
        openPhoto(null, listener)
    }

    /**
     * activity is only used to reach the photo picker. With a null activity, the ACTION_PICK or
     * ACTION_OPEN_DOCUMENT path is always taken.
     */
    fun openPhoto(activity: AppCompatActivity? = null, listener: PicOnResultCallbackListener?) {
        // Mirrors openCamera: the Activity host detours through ApplyPermissionActivity, and an
        // unattached fragment delays the launch by 500 ms.
        this.listener = listener
        if (isActivityOpen) {
            ApplyPermissionActivity.setPictureSelection(this)
            ApplyPermissionActivity.start(context,1)
            return
        }
        // The delayed lambda captures activity, so the photo picker is still tried after the wait.
        if (permissionFragment != null && !permissionFragment!!.isAdded) {
            //延时操作
            Looper.myLooper()?.let {
                Handler(it).postDelayed({ pickFromGallery(activity) }, 500)
            }
            return
        }
        pickFromGallery(activity)
    }
    /**
     * No storage permission is requested on this route. It relies on the photo picker or on picker
     * apps that grant access to the returned uri.
     */
    private fun pickFromGallery(act: AppCompatActivity? = null) {
        try {
            mediaBean = LocalMediaBean()
            // 首先，你的上下文不为空
            if (act != null) {
                // 使用此方法检查是否可用。如果是这样，它可以使用选择器服务。
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(act)) {
                    openPhotoPicker(act)
                    return
                }
            }
            var intent = Intent(Intent.ACTION_PICK)
            intent.type = getMimetype(pictureBuild.mimeType)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, getMimetypes(pictureBuild.mimeType))
            val chooserIntent = getChooserIntent(intent)
            // && binds before ||, so the document picker is used when no album app exists, or when
            // the chooser resolves to nothing on API 30 or later. Example: API 29 with an album
            // app always keeps the chooser. API 33 with no match and an album app switches to
            // ACTION_OPEN_DOCUMENT on the original intent, not on the chooser.
            if (chooserIntent.resolveActivity(context!!.packageManager) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !hasAlbumApp()) {
                //这种情况下直接使用文件选择器选择图片
                wLog("使用文件选择器选择图片")
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
            } else {
                intent = chooserIntent
            }
            // Without a fragment, the host Activity gets the result and must pass it to
            // onActivityResult for copying to happen.
            if (permissionFragment == null) {
                activity!!.startActivityForResult(intent, REQUEST_PICK_IMAGE)
            } else if (permissionFragment != null) {
                permissionFragment?.startActivityForResult(
                    intent,
                    REQUEST_PICK_IMAGE,
                    onActivityResult
                )
            }
        } catch (e: Exception) {
            wLog("相册启动异常：" + e.stackTraceToString())
            // Launch failures, including the !! on a null context or activity, end as
            // onFailure(-1).
            listener?.onFailure(-1,"相册启动异常")
        }
    }

    /**
     * Used after a granted album permission. It picks the intent from API level alone: ACTION_PICK
     * wrapped in a chooser below API 30 when an album app exists. Otherwise it uses
     * ACTION_OPEN_DOCUMENT without the chooser.
     */
    private fun pickFromGallery() {
        try {
            // Example: API 28 with an album app gives ACTION_PICK. API 28 without one, or API 31
            // in any case, gives the openable document picker.
            var intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && hasAlbumApp()) {
                Intent(Intent.ACTION_PICK)
            } else {//这种情况下直接使用文件选择器选择图片
                Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            }
            intent.type = getMimetype(pictureBuild.mimeType)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, getMimetypes(pictureBuild.mimeType))
            // Only the pre-30 intent goes through getChooserIntent, which limits choices to the
            // fixed gallery packages when they are installed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                intent =  getChooserIntent(intent)
            }

            if (permissionFragment != null) {
                permissionFragment?.startActivityForResult(intent, REQUEST_PICK_IMAGE,onActivityResult)
            } else{
                activity?.startActivityForResult(intent, REQUEST_PICK_IMAGE)
            }
        } catch (e: Exception) {
            wLog("相册启动异常：$e")
            listener?.onFailure(-1,"相册启动异常")
        }
    }

    /**
     * Registers a one-shot launcher under a fixed key directly on the ActivityResultRegistry. That
     * works after onCreate, where registerForActivityResult would not. Registering the same key
     * again replaces the earlier callback.
     */
    private fun openPhotoPicker(activity: AppCompatActivity) {
        // 注册照片选择器回调（按key注册，已启动的Activity也可注册；收到结果后注销）
        var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>? = null
        // The callback unregisters itself first, so the key is free for the next pick even if
        // copying fails.
        pickMedia =
            activity.activityResultRegistry.register("star_pick_media", ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
                pickMedia?.unregister()
                wLog("图片选取结果-PhotoPicker-uri:$uri")
                // A null uri, which is what the picker returns when the user backs out, produces
                // no listener call on this route.
                if (uri != null) {
                   copyToPrivateStorage(activity, uri)
                }
        }
        // Mapping of pictureBuild.mimeType: 1 limits to images, 2 to videos, and any other value
        // allows both.
        pickMedia.launch(
            PickVisualMediaRequest(
                when (pictureBuild.mimeType) {
                    1 ->{
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    }
                    2 ->{
                        ActivityResultContracts.PickVisualMedia.VideoOnly
                    }
                    else ->{
                        ActivityResultContracts.PickVisualMedia.ImageAndVideo
                    }
                }
            )
        )
    }

    /**
     * 复制文件到私有目录
     */
    private fun copyToPrivateStorage(activity: Activity?, uri: Uri?) {
        try {
            // Hands off so disposeImg can report: a null uri becomes onFailure(0), and a null
            // activity processes the uri in place.
            if (activity == null || uri == null) {
                disposeImg(uri,REQUEST_PICK_IMAGE)
                return
            }
            // 1. 获取文件类型
            val mimeType = activity.contentResolver?.getType(uri)
            wLog("文件类型-mimeType：$mimeType")
            val split = mimeType?.split("/")
            // A null mime type or one without exactly one slash cannot name the copy. The source
            // uri is then processed uncopied.
            if (split?.size != 2) {
                disposeImg(uri,REQUEST_PICK_IMAGE,mimeType)
                return
            }
            // 在IO 线程中执行文件操作
            ThreadPoolManager.executeIO{
                // Works on a private copy in cacheDir. Paths and sizes then come from a plain file
                // instead of a provider uri that may lose its grant.
                try {
                    // 2. 创建目标文件
                    val privateDir = context?.cacheDir
                    // Example: "image/jpeg" splits to ["image","jpeg"] and gives
                    // cacheDir/images/<millis>.jpeg. "video/mp4" gives videos/<millis>.mp4.
                    val fileName = "${split[0] + "s/"}${System.currentTimeMillis()}.${split[1]}"
                    val outputFile = File(privateDir, fileName)
                    outputFile.parentFile?.mkdirs() // 确保目录存在

                    // 3. 复制文件内容
                    activity.contentResolver?.openInputStream(uri)?.use{inputStream ->
                       FileOutputStream(outputFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    // 回调到主线程，返回私有目录的 Uri
                    activity.runOnUiThread{
                        disposeImg(Uri.fromFile(outputFile),REQUEST_PICK_IMAGE,mimeType)
                    }
                } catch (e: Exception) {
                    wLog("文件复制失败-e:" + e.stackTraceToString())
                    activity.runOnUiThread { listener?.onFailure(-1,"文件复制失败") }
                }
            }
        } catch (e: IOException) {
            wLog("文件复制失败-e:" + e.stackTraceToString())
        }
    }
    /**
     * Camera output goes to app-private internal storage under filesDir/images, shared with the
     * camera app through a FileProvider uri.
     */
    fun captureImage() {
        if (!hasCamera()) {
            listener?.onFailure(-1,"该设备不支持相机功能")
            return
        }
        try {
            // 应用专属文件目录（无需额外权限）
            val privateRoot = context?.filesDir
            if (privateRoot == null) {
                wLog("内部存储目录获取失败")
                listener?.onFailure(-1,"内部存储目录获取失败")
                return
            }
            // Setup failures report onFailure(-1) and stop before any intent is built.
            val imagePath = File(privateRoot, "images")

            // 增强目录创建逻辑
            if (!imagePath.exists()) {
                val createSuccess = imagePath.mkdirs()
                if (!createSuccess) {
                    wLog("创建内部图片目录失败: ${imagePath.absolutePath}")
                    listener?.onFailure(-1,"创建内部图片目录失败")
                    return
                }
            }

            wLog("imagePath(${imagePath.exists()}):${imagePath.absolutePath}")

            // 详细日志便于调试
            val file = File(imagePath, "IMG_" + System.currentTimeMillis() + ".jpg")
            // The capture result intent is not read. disposeImg takes the path from photoPath and
            // the uri from mUri, so both must be set before launching.
            photoPath = file.absolutePath
            // The authority must match a provider declared in the manifest, or getUriForFile
            // throws and the catch reports onFailure(-1).
            val authority = context?.packageName + ".star.sdk.picselection.fileprovider"
            mUri = FileProvider.getUriForFile(context!!, authority, file)
            wLog("FileProvider-mUri:$mUri")

            // The grant flags together with EXTRA_OUTPUT let the camera app write into the private
            // file.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri) // 明确指定输出

            // Fragment launches deliver to onActivityResult directly. Activity launches depend on
            // the host forwarding.
            if (permissionFragment != null) {
                permissionFragment?.startActivityForResult(intent, REQUEST_CAMERA_IMAGE,onActivityResult)
            } else{
                //  Activity 上下文（从非 Service 启动）
                activity?.startActivityForResult(intent, REQUEST_CAMERA_IMAGE)
            }
        } catch (e: Exception) {
            wLog("相机启动异常：$e")
            listener?.onFailure(-1, "相机启动异常：$e")
        }
    }
    /**
     * Variant of captureImage that writes under getExternalFilesDir(null)/images and uses the
     * packageName + ".fileprovider" authority. The mkdirs result is not checked.
     */
    fun captureImageV1() {
        if (!hasCamera()) {
            listener?.onFailure(-1,"该设备不支持相机功能")
            return
        }
        try {
            // 应用外部专属文件目录（无需权限）
            val sdcard = context?.getExternalFilesDir(null)
            if(sdcard == null){
                wLog("外部存储不可用")
                listener?.onFailure(-1,"外部存储不可用")
                return
            }
            val imagePath = File(sdcard, "images")
            if (!imagePath.exists()) {
                imagePath.mkdirs()
            }
            wLog("imagePath:${imagePath.exists()}")
            val file = File(imagePath, "IMG_" + System.currentTimeMillis() + ".jpg")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // This authority differs from captureImage's. Each must have its own provider entry
            // that covers the directory used.
            mUri = FileProvider.getUriForFile(
                context!!, context!!.packageName + ".fileprovider", file
            )
            intent.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            photoPath = file.absolutePath
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
            if (permissionFragment != null) {
                permissionFragment?.startActivityForResult(intent, REQUEST_CAMERA_IMAGE,onActivityResult)
            } else{
                activity?.startActivityForResult(intent, REQUEST_CAMERA_IMAGE)
            }
        } catch (e: Exception) {
            wLog("相机启动异常：$e")
            listener?.onFailure(-1, "相机启动异常：$e")
        }
    }

    /**
     * Builds a content uri for a path under the packageName + ".fileprovider" authority.
     * getUriForFile throws if the path is outside that provider's configured roots.
     */
    private fun pathToUri(path: String): Uri {
        val file = File(path)
        return FileProvider.getUriForFile(context!!, context!!.packageName + ".fileprovider", file)
    }

    /**
     * Chooses a crop destination and sets cropPath as a side effect. Any exception yields null,
     * and the crop intent then has no EXTRA_OUTPUT.
     */
    private fun createCropUri(): Uri? {
        try {
            val fileName = "IMG_" + System.currentTimeMillis() + "_CROP" + ".jpg"
            // From API 30 the output is a MediaStore row in public Pictures. The returned uri is
            // that inserted row, or null if the insert fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString() + File.separator + fileName
                val file = File(path)
                cropPath = file.absolutePath
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DATA, cropPath)
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
                return context?.contentResolver?.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            } else {
                val base = context?.getExternalFilesDir(null)?.absolutePath
                val root = File(base + File.separator + "starCrop")
                if (!root.exists()) {
                    root.mkdirs()
                }
                val file = File(root.absolutePath + File.separator + fileName)
                cropPath = file.absolutePath
                return Uri.fromFile(file)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Crops on the system crop screen (CropImage) with cropCallback's config. The result comes back
     * with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun nextCrop(uri: Uri) {
        // Used when pictureBuild.isCrop is set. The CropImage screen replaces the system crop
        // intent, and its result needs CROP_IMAGE_ACTIVITY_REQUEST_CODE routed into
        // onActivityResult.
        val cropImage = CropImage.activity(uri)
        cropCallback.cropConfig(cropImage)
        // With a null activity, no crop screen opens and the listener is never called for this
        // pick.
        activity?.let {
            cropImage.start(it)
        }
    }

    /**
     * Configures the CropImage screen with a 1:1 rectangle at the configured output size. It
     * receives the finished crop and feeds it back into disposeImg under REQUEST_CROP_IMAGE.
     */
    val cropCallback = object : CropCallback() {
        override fun cropConfig(builder: CropImage.ActivityBuilder) {
            builder.setMultiTouchEnabled(false)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setRequestedSize(pictureBuild.cropOutputX, pictureBuild.cropOutputY)
                .setAspectRatio(1,1)
        }
        // The second disposeImg pass fills only the crop fields, so the bean keeps the original
        // image data from the first pass.
        override fun onCropImage(imageUri: Uri?) {
            wLog("裁剪结果：$imageUri")
            cropPath = imageUri?.path
            mediaBean?.cropUri = imageUri
            disposeImg(imageUri,REQUEST_CROP_IMAGE)
        }
        // Left empty because picks never flow through this callback.
        override fun onPickImage(imageUri: Uri?) {

        }
    }
    //裁剪原图
    private fun cropImage(uri: Uri?) {
        // Starts the system crop action with a chooser. The output goes to a fresh uri from
        // createCropUri and is read back under REQUEST_CROP_IMAGE.
        wLog("即将进入裁剪页面："+uri)
        if (uri == null) {
            return
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        intent.setDataAndType(uri, "image/*") //设置uri和类型
        intent.putExtra("crop", true) //可裁剪
        intent.putExtra("noFaceDetection", true)
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        } else {
            intent.putExtra("aspectX", 1) //X方向比例
            intent.putExtra("aspectY", 1) //Y方向比例
        }
        intent.putExtra("outputX", pictureBuild.cropOutputX) //宽
        intent.putExtra("outputY", pictureBuild.cropOutputY) //高
        intent.putExtra("scale", true) //是否保持比例
        intent.putExtra("return-data", false) //是否将数据保留在Bitmap中返回
        // A new uri is needed because writing to the source uri would replace the original image.
        cropUri = createCropUri()
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT, cropUri
        ) //这里不能为outputUri之前的uri,否则会把之前的图片覆盖，导致找不到图片了
        // Grants are given to this app, a fixed gallery package and every activity that resolves
        // the crop intent. Whichever app handles it can then write cropUri.
        context?.grantUriPermission(
            context?.packageName,
            cropUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        context?.grantUriPermission(
            "com.google.android.apps.photos",
            cropUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        intent.putExtra(
            "outputFormat", Bitmap.CompressFormat.JPEG.toString()
        ) //返回格式
        val resInfoList =
            context?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (resInfoList != null) {
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                val label =
                    context?.packageManager?.let { resolveInfo.loadLabel(it).toString() }
                wLog("支持裁剪的APP有Crop app: $label, package: $packageName")
                context?.grantUriPermission(
                    packageName,
                    cropUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        try {
            val chooserIntent = getChooserIntent(intent)
            if (permissionFragment != null) {
                permissionFragment?.startActivityForResult(chooserIntent, REQUEST_CROP_IMAGE,onActivityResult)
            } else{
                activity?.startActivityForResult(chooserIntent, REQUEST_CROP_IMAGE)
            }
        } catch (e: Exception) {
            wLog("裁剪图片异常：${e.stackTraceToString()}")
            // If the crop screen cannot start but the original was already processed, the
            // uncropped bean is returned as a success instead of failing with -2.
            if (mediaBean?.originalImgPath != null) {
                listener?.onResult(mediaBean)
                return
            }
            listener?.onFailure(-2,"启动裁剪异常 ERROR:${e}")
        }
    }

    /**
     * Limits the choice to a fixed list of gallery packages that are installed. Example: both
     * installed gives a chooser targeting the first with the second in EXTRA_INITIAL_INTENTS. One
     * installed gives a chooser with an empty extra list. None installed returns the original
     * intent unchanged.
     */
    private fun getChooserIntent(intent: Intent):Intent{
        val galleryPackages = arrayOf(
            "com.android.gallery3d", "com.google.android.apps.photos",
        )
        // 2. 收集有效的 Intent
        val validIntents = mutableListOf<Intent>()
        for (pkg in galleryPackages) {
            if (isAppInstalled(context, pkg)) {
                // 基于同一个媒体获取 Action 创建新的 Intent
                val customIntent = Intent(intent).apply {
                    `package` = pkg // 限制包名
                }
                validIntents.add(customIntent)
            }
        }
        // 3. 创建选择器
        var chooser = intent
        // Each package copy is built from the same intent, so action, type and extras match.
        if (validIntents.isNotEmpty()) {
            chooser = Intent.createChooser(
                // 先移除第一个元素并作为主 Intent
                validIntents.removeAt(0),
                null // 标题（null 则由系统处理）
            )
            // 追加剩余的自定义 Intent
            chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                validIntents.toTypedArray<Parcelable>()
            )
        }
        return chooser
    }

    /**
     * Entry for hosts without a PermissionFragment. The Activity must forward its own
     * onActivityResult here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 选中图片
     */
    val onActivityResult = object: PicOnActivityResult{
        // Dispatches completed launches by request code. Each branch hands its uri to the next
        // step, and an OK result with an unknown code is ignored.
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Every non-OK result, such as RESULT_CANCELED (0), reports onFailure with that result
            // code, whatever the request was.
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_PICK_IMAGE -> {
                        copyToPrivateStorage(activity, data?.data)
                        return
                    }

                    REQUEST_CAMERA_IMAGE -> {
                        disposeImg(mUri, REQUEST_CAMERA_IMAGE)
                        return
                    }

                    REQUEST_CROP_IMAGE -> {
                        disposeImg(cropUri, REQUEST_CROP_IMAGE)
                        return
                    }

                    // Only reached when the host forwards the CropImage screen's result, which
                    // nextCrop starts with the Activity.
                    CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                        val result = CropImage.getActivityResult(data)
                        handleCropResult(result)
                        return
                    }
                }
            } else {
                listener?.onFailure(resultCode, "取消")
            }
        }
    }

    /**
     * 处理回调的代码中的处理裁剪结果
     */
    private fun handleCropResult(result: CropImageView.CropResult) {
        // A crop error is only logged, and the listener receives neither a result nor a failure
        // for it.
        if (result.error == null) {
            cropCallback.onCropImage(result.uri)
        } else {
            wLog("裁剪失败-"+result.error)
        }
    }

    /**
     * Extension point for the CropImage screen: subclasses may override the 1:1, 150 by 150
     * default config and the result hook, and must implement onPickImage.
     */
    abstract class CropCallback {

        open fun cropConfig(builder: CropImage.ActivityBuilder){
            builder.setMultiTouchEnabled(false).setCropShape(CropImageView.CropShape.RECTANGLE)
                .setRequestedSize(150, 150).setAspectRatio(1,1)
        }

        abstract fun onPickImage(imageUri: Uri?)

        open fun onCropImage(imageUri: Uri?) {}
    }
    /**
     * 获取媒体文件的显示名称
     * @param uri 媒体文件的Uri
     * @return 文件的显示名称
     */
    private fun getMediaFileName(uri: Uri): String? {
        // Reads DISPLAY_NAME from the first row of a query on the uri. Returns null when there is
        // no row, no resolver or any exception.
        try {
            val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)
            context?.contentResolver?.query(uri, projection, null, null, null)?.use {cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    return cursor.getString(columnIndex)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Common end of every pick. It derives the local path, checks size limits, fills mediaBean,
     * and either starts cropping or reports the bean. It runs twice when cropping: first with the
     * pick or camera code, then with REQUEST_CROP_IMAGE.
     */
    private fun disposeImg(uri: Uri?,code: Int,type: String? = null) {
        wLog("准备处理图片uri:$uri>>>code:$code")
        if (uri == null) {
            listener?.onFailure(0,"取消")
            return
        }
        // Priority: explicit type, then the resolver's type, then "". The empty string is passed
        // to isVideo unchanged.
        val mimeType = type ?: context?.contentResolver?.getType(uri) ?: ""
        // Camera and crop outputs were written to known files, so their stored paths are used.
        // Other uris are resolved by getImgPath, or as a last resort by the decoded uri string.
        var orgPath: String? = when (code) {
            REQUEST_CAMERA_IMAGE -> {
                photoPath
            }
            REQUEST_CROP_IMAGE -> {
                cropPath
            }
            else -> {
                getImgPath(context,uri) ?: Uri.decode(uri.toString())
            }
        }

        wLog("选取结果回调mimeType：$mimeType>>orgPath:$orgPath")
        // An empty path fails with -4 except on the crop pass. There it continues, and if orgPath
        // is also null, the bean is reported without crop fields.
        if (TextUtils.isEmpty(orgPath)) {
            if (code != REQUEST_CROP_IMAGE) {
                wLog("查询：（$uri）文件路径失败")
                listener?.onFailure(-4,"查询：（$uri）文件路径失败")
                return
            }
        }

        // A null mediaBean skips all filling, and the listener then receives null through
        // onResult.
        if (orgPath != null && mediaBean != null) {
            val file = File(orgPath)
            // The crop pass keeps mimeType and fileName from the original file.
            if (code != REQUEST_CROP_IMAGE) {
                mediaBean?.mimeType = mimeType
                mediaBean?.fileName = file.name
            }
            val isVideo = isVideo(mimeType)
            if (!isVideo) { //图片
                // A limit of 0 or below disables the check. Example: limit 1048576 with a
                // 2000000-byte file fails with -2 before any crop or compression.
                if (pictureBuild.maxImgFileSize > 0) {
                    if (file.length() > pictureBuild.maxImgFileSize){
                        listener?.onFailure(-2, "超过文件最大限制")
                        return
                    }
                }
                // Dimensions are read from the uri, not from the file path, so they come from what
                // the ContentResolver opens.
                if (code == REQUEST_CROP_IMAGE) {
                    mediaBean?.cropPath = orgPath
                    val wh = getImgWidthAndHeight(context, uri)
                    mediaBean?.cropWidth = wh.first
                    mediaBean?.cropHeight = wh.second
                } else {
                    mediaBean?.uri = uri
                    mediaBean?.originalImgPath = orgPath
                    val wh = getImgWidthAndHeight(context, uri)
                    mediaBean?.width = wh.first
                    mediaBean?.height = wh.second
                    // Cropping returns without reporting. onResult comes later, from the crop
                    // pass.
                    if (pictureBuild.isCrop){
                        nextCrop(uri)
                        return
                    }
                }
                // On the crop pass, compression runs on the cropped uri. A null result from
                // compressAndSaveImage falls back to the uncompressed path.
                if (pictureBuild.isCompression){
                    val path = compressAndSaveImage(context, uri,pictureBuild.quality)
                    mediaBean?.compressImgPath = path ?: orgPath //压缩后的地址
                }
                mediaBean?.isCompress = pictureBuild.isCompression
                mediaBean?.isCrop = pictureBuild.isCrop
            } else { //视频
                // Videos use their own limit and code -3. They are never cropped or compressed.
                if (pictureBuild.maxVideoFileSize > 0) {
                    if (file.length() > pictureBuild.maxVideoFileSize){
                        listener?.onFailure(-3, "超过文件最大限制")
                        return
                    }
                }
                mediaBean?.videoPath = orgPath //视频地址
                // Duration is read from the path and dimensions from the uri. Missing dimensions
                // leave width and height unchanged.
                mediaBean?.duration = getVideoDuration(mediaBean?.videoPath) //视频时长
                val dimensions: Pair<Int, Int>? = context?.let { getVideoDimensions(it, uri) }
                wLog("视频宽高信息-$dimensions")
                if (dimensions != null) {
                    mediaBean?.width = dimensions.first //宽度
                    mediaBean?.height = dimensions.second //高度
                }
            }
        }
        // Reached on every non-failing path except when cropping starts.
        listener?.onResult(mediaBean)
    }

    /**
     * 创建DIALOG，提示用户前往设置页面开启所需权限
     */
    private fun createDialog(type: Int = CAMERA_PERMISSION_CODE) {
        // Explains a permanently denied permission. Only the negative button reports onFailure(0).
        // Dismissing with back calls neither button handler, so no result is reported. The
        // positive button opens this app's system settings page and leaves the pick unfinished.
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.star_picture_lackOfAuthority))
                .setMessage(
                    context.getString(
                        if (type == CAMERA_PERMISSION_CODE)
                            R.string.star_picture_scanningMustUseCameraPermissions
                        else R.string.star_picture_readPhoneMemoryPermission
                    )
                )

            // context here is the non-null value from let. startActivity from a non-Activity
            // context would need FLAG_ACTIVITY_NEW_TASK, which is not set.
            builder.setPositiveButton(context.getString(R.string.star_picture_goToSettings)) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + context.packageName)
                    context.startActivity(intent)
                }
                .setNegativeButton(context.getString(R.string.star_picture_cancel)) {_, _ ->
                    listener?.onFailure(0,"权限被拒绝")
                }
                .setCancelable(true)
            val dialog: Dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
    /**
     * 权限监听回调
     */
    val onRequestPermissionsResult = object : PicOnRequestPermissionsResult {
        // Receives permission results for the camera and album codes, from hosts that requested
        // through the base requestPermission. It relaunches the matching flow or shows the
        // settings dialog.
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE, ALBUM_PERMISSION_CODE -> {
                    // grantResults is read at the same index as permissions, so both arrays must
                    // line up.
                    val refusedPermissions = ArrayList<String>()
                    val length = permissions.size
                    for (i in 0 until length) {
                        val permission = permissions[i]
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            refusedPermissions.add(permission)
                            //Denied
                            wLog(permissions[i]+"----权限被拒绝")
                        }
                    }
                    // Everything granted: the camera code captures, and the album code opens the
                    // gallery without the photo picker.
                    if (refusedPermissions.isEmpty()) {
                        if (requestCode == CAMERA_PERMISSION_CODE){
                            captureImage()
                            return
                        }
                        pickFromGallery()
                        return
                    }
                    // On API 34 and above, a refused album request still proceeds unless
                    // READ_MEDIA_VISUAL_USER_SELECTED itself was refused. Example:
                    // READ_MEDIA_IMAGES refused but user-selected access granted still opens the
                    // gallery. Camera refusals always show the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (ALBUM_PERMISSION_CODE != requestCode) {
                            createDialog(requestCode)
                            return
                        }
                        // Contains checks the refused list, so it is true only when the
                        // partial-access permission was both requested and denied.
                        val readMediaVisualUserSelected = refusedPermissions.
                            contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        wLog("申请的权限列表是否包含readMediaVisualUserSelected》》》$readMediaVisualUserSelected")
                        //且版本是14或以上，且单选权限列表失败1个或以上，则提示授权
                        if (readMediaVisualUserSelected) {
                            createDialog(requestCode)
                        } else {
                            if (requestCode == CAMERA_PERMISSION_CODE){
                                captureImage()
                            } else {
                                pickFromGallery()
                            }
                        }
                    } else {
                        // Below API 34 any refused permission shows the dialog, and nothing is
                        // launched.
                        createDialog(requestCode)
                    }
                }
            }
        }
    }


}
