package com.sellarel.jlimomapprototype.activity.launcher

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Used internally to wrap a function or lambda into an observer for live data.
 */
internal class LauncherObserver<T>(
    private val function: Function1<T?, Unit>
) : Observer<T>, FunctionAdapter {

  override fun onChanged(value: T) {
    function(value)
  }

  /**
   * Wrappers around the same function compare equal, so removing a freshly wrapped function finds
   * the registered observer.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter &&
        this.getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Hashes the delegate to stay consistent with equals.
   */
  override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
