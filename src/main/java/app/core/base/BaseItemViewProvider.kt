package app.core.base

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Creates a list row and hands back its four slots from the row's holder.
 */
abstract class BaseItemViewProvider {
    abstract fun firstView(holder: BaseViewHolder): View

    abstract fun secondView(holder: BaseViewHolder): View

    abstract fun thirdView(holder: BaseViewHolder): View

    abstract fun fourthView(holder: BaseViewHolder): View

    abstract fun createItemView(parent: ViewGroup): View
}
