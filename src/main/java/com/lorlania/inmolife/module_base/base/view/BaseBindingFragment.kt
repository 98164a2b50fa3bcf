/*
 * Base fragment that inflates its ViewBinding in onCreateView, clears it in onDestroyView, and
 * runs the subclass hooks initView, initData and initEvent in that order once the view exists. It
 * keeps a main-thread coroutine scope that is recreated in onViewCreated and onStart and cancelled
 * in onStop and onDestroy, and can attach view models as observers of its own lifecycle. The
 * loading-view callbacks do nothing by default.
 */
package com.lorlania.inmolife.module_base.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> VB,
) : Fragment(), LoadingView {
    var binding: VB? = null
    /**
     * Set to true when the view is created and to false after it is destroyed; reading it before
     * the first onViewCreated throws, because the notNull delegate has no initial value.
     */
    var bingActiveFlag: Boolean by Delegates.notNull()
    var viewScope: CoroutineScope = MainScope()

    private fun cancelViewScope() {
        viewScope.cancel()
    }

    fun AppLifecycleObserver.addLifecycleObserver() {

        this@BaseBindingFragment.lifecycle.addObserver(this)
    }

    fun bindViewModel(viewModel: AppLifecycleObserver) {
        viewModel.addLifecycleObserver()
    }

    open fun initView() {
    }

    open fun initData() {
    }

    open fun initEvent() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    /**
     * Throws outside the span from onCreateView to onDestroyView, when binding is null.
     */
    fun requireBinding() = binding!!

    override fun onStart() {
        super.onStart()
        viewScope = MainScope()
    }

    override fun onStop() {
        super.onStop()
        cancelViewScope()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bingActiveFlag = true

        viewScope = MainScope()
        initView()
        initData()
        initEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel all coroutines
        cancelViewScope()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        bingActiveFlag = false

        binding = null
    }

}
