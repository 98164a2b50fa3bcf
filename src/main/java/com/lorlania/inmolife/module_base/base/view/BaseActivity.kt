package com.lorlania.inmolife.module_base.base.view

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Activity 基类: inflates the binding given as `XBinding::inflate`, sets it as the content view and
 * then calls initView, initData and initEvent, in that order, from onCreate.
 */
abstract class BaseActivity<VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB,
) : AppCompatActivity() {

    /**
     * Inflated on first use, at the latest in onCreate.
     */
    val binding: VB by lazy { inflate(layoutInflater) }

    /**
     * The activity's lifecycleScope: work launched here is cancelled when the activity is destroyed.
     */
    val uiScope: CoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initData()
        initEvent()
    }

    /** 初始化控件 */
    abstract fun initView()

    /** 初始化数据, after initView */
    abstract fun initData()

    /** 注册监听与观察者, last */
    abstract fun initEvent()

    /**
     * Adds the view model to this activity's lifecycle, so its onCreate/onStart/... callbacks run
     * with the activity's; an observer added after ON_CREATE still receives the events up to the
     * current state.
     */
    fun bindViewModel(viewModel: AppLifecycleObserver) {
        lifecycle.addObserver(viewModel)
    }

    /**
     * Runs block with the binding as receiver, typed as the caller names it.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> onBinding(block: T.() -> Unit) {
        (binding as T).block()
    }
}
