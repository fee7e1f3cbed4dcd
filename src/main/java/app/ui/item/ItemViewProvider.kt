/*
 * Builds coin rows from the item_coin layout and gives the base provider the name, coin, symbol
 * and price views, found by id in a holder, as its first to fourth views.
 */
package app.ui.item

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.R
import app.core.base.BaseItemViewProvider
import app.core.util.inflate

class ItemViewProvider : BaseItemViewProvider() {
    /**
     * Each getter looks its view up by id in the holder, so these ids must exist in the inflated
     * item_coin layout.
     */
    override fun firstView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_name)
    }

    override fun secondView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_coin)
    }

    override fun thirdView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_symbol)
    }

    override fun fourthView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tv_price)
    }

    override fun createItemView(parent: ViewGroup): View {
        return inflate(
            parent,
            R.layout.item_coin
        )
    }
}
