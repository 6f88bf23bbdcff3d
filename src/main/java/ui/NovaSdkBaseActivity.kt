/*
 * Base activity that, when given a layout id, inflates it and styles the status and navigation
 * bars with ImmersionBar according to getStatusBarMode, then calls initView followed by initData.
 * It owns a lazy SDK component, a lazy progress dialog behind showLoading and hideLoading, a main
 * coroutine scope, an activity-result manager and an Rx disposable set, and tears these down in
 * onDestroy. Click bindings pass through an Rx throttle, so repeated taps within one second fire
 * once, and their subscriptions join the same disposable set.
 */
package ui

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.fshows.android.stark.utils.FsLogUtil
import com.gyf.immersionbar.ImmersionBar
import com.huike.nova.sdk.R
import com.huike.nova.sdk.ui.base.NovaSdkOnActivityResultManager
import com.jakewharton.rxbinding3.view.clicks
import component.ActivitySdkComponent
import component.ActivitySdkComponent.SdkComponentFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import status.createProgressDialog
import status.resetFontScale

/**
 * Nova-sdk Base Activity
 */
open class NovaSdkBaseActivity @JvmOverloads constructor(
    @LayoutRes
    protected val layoutId: Int? = null
) : AppCompatActivity(), IViewControlListener, View.OnClickListener {

    fun getSdkComponent(): ActivitySdkComponent = sdkComponent

    /**
     * The JvmName keeps this property's Java getter from clashing with the public getSdkComponent
     * method.
     */
    @get:JvmName("lazySdkComponent")
    private val sdkComponent by lazy {
        // Built from this activity on first access, not during construction.
        SdkComponentFactory.create(this)
    }

    private val loadingDialog by lazy { createProgressDialog() }

    /**
     * Assigned only when layoutId is non-null; reading it in an activity without a layout throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View

    /**
     * 0: 白色状态栏/导航栏, 1: 黑色状态栏/导航栏, 2: 透明状态栏/导航栏
     */
    protected open fun getStatusBarMode(): Int = 0

    /**
     * Lazy, yet onDestroy always cancels it, so an unused scope is created there just to be
     * cancelled.
     */
    internal val coroutineScope by lazy { MainScope() }

    /**
     * Activity Result 监听
     */
    private val activityResultManager = NovaSdkOnActivityResultManager(lifecycle)

    /**
     * RxJava Disposable
     */
    private val disposables = CompositeDisposable()

    /**
     * 是否开启 ImmersionBar 的键盘处理
     */
    protected val keyboardEnabled: Boolean = true

    protected open fun initView() {}

    protected open fun initData() {}

    /**
     * Final, so every subclass attaches the context returned by resetFontScale instead of the raw
     * one.
     */
    final override fun attachBaseContext(newBase: Context?) {
        val context = resetFontScale(ContextWrapper(newBase))
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FsLogUtil.debug(
            TAG,
            "onCreate: ${this.javaClass}"
        )

        super.onCreate(savedInstanceState)

        // Without a layout, bar styling, initView and initData are all skipped, and the subclass
        // must do its own setup.
        if (layoutId == null) {
            return
        }

        setContentView(layoutId)
        mRootView = findViewById(android.R.id.content)
        findViewById<View>(R.id.cl_loading_view)
        val bar = ImmersionBar.with(this)
        // Modes 0 and 1 differ only in bar colour; mode 2 makes both bars transparent without
        // fitsSystemWindows; any other value leaves the bars unstyled apart from keyboard
        // handling.
        when (getStatusBarMode()) {
            0 -> {
                bar.fitsSystemWindows(true)
                bar.autoStatusBarDarkModeEnable(true)
                bar.autoNavigationBarDarkModeEnable(true)
                bar.statusBarColor(R.color.primary_color_white)
                bar.navigationBarColor(R.color.primary_color_white)
            }
            1 -> {
                bar.fitsSystemWindows(true)
                bar.autoStatusBarDarkModeEnable(true)
                bar.autoNavigationBarDarkModeEnable(true)
                bar.statusBarColor(R.color.black)
                bar.navigationBarColor(R.color.black)
            }
            2 -> {
                bar.transparentStatusBar()
                bar.transparentNavigationBar()
            }
            else -> {}
        }
        // keyboardEnabled is a non-open val set to true, so this branch always runs and pans the
        // window when the soft keyboard opens.
        if (keyboardEnabled) {
            bar.keyboardEnable(true)
            bar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        // init applies the settings made above, so it must come after every bar call.
        bar.init()

        // initView runs before initData, and both run only after the layout and bars are set.
        initView()
        initData()
    }

    final override fun showLoading() {
        loadingDialog.show(this, null)
    }

    final override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun onDestroy() {
        FsLogUtil.debug(
            "onDestroy $this"
        )

        // Ends click throttles and every subscription added through addDisposable before the base
        // onDestroy.
        disposables.dispose()
        activityResultManager.a()
        coroutineScope.cancel()

        super.onDestroy()
    }

    /**
     * 将 [Disposable] 加入到 [disposables], 在 onDestroy 的时候取消所有订阅
     */
    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    @CallSuper
    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // The base handling runs first, then the manager receives the same result together with
        // this activity.
        super.onActivityResult(requestCode, resultCode, data)
        activityResultManager.a(
            this,
            requestCode,
            resultCode,
            data
        )
    }

    /**
     * 对 View 进行点击事件绑定
     * @param clickListener [View.OnClickListener]
     * @param view View
     */
    fun bindClick(clickListener: View.OnClickListener, view: View?) {
        // Same binding with the argument order swapped: listener first here, view first in
        // bindThrottledClick.
        bindThrottledClick(view, clickListener)
    }

    /**
     * 将 view 的高度设置为状态栏高度
     *
     * @param view
     */
    @JvmOverloads
    fun adjustStatusBarPadding(view: View? = null) {
        // A null view is ignored; the cast throws ClassCastException unless the view's layout
        // params are MarginLayoutParams.
        view?.let {
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = statusBarHeight
            it.layoutParams = layoutParams
        }
    }

    /**
     * Empty by default; subclasses that pass themselves as the click listener override it.
     */
    override fun onClick(view: View?) {
    }

    /**
     * 对 View 进行点击事件绑定, 事件防抖动设置
     *
     * @param view          View
     * @param clickListener Click Event Listener
     */
    fun bindThrottledClick(
        view: View?,
        clickListener: View.OnClickListener,
    ) {
        if (view != null) {
            // throttleFirst keeps the first click and drops others inside the window; e.g. taps at
            // 0 s, 0.4 s and 1.2 s fire at 0 s and 1.2 s.
            val click = view.clicks().throttleFirst(defaultClickThrottle, TimeUnit.SECONDS)
            // ViewClickLambda ignores the emitted item and calls the listener with this view.
            val disposable = click.subscribe(ViewClickLambda(clickListener, view)::invoke)
            // Joins disposables, so the binding ends in onDestroy.
            disposable.addDisposable()
        }
    }

    companion object {
        private const val TAG = "NovaSdkBaseActivity"

        /**
         * 默认点击防抖时间
         */
        private const val defaultClickThrottle = 1L
    }
}
