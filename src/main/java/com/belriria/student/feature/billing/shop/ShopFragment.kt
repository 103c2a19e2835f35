/*
 * Runs the shop screen over a hand-written view holder rather than data binding. onCreate passes
 * the arguments to the view model and listens for the info screen's result. onCreateView builds
 * the views and wires the list adapter, menu and buy button, and onViewCreated collects the view
 * model's flows. The buy button and progress bar each follow two flows combined, and the product
 * list is diffed so that rows keep their identity across updates. onStart tells the view model
 * every time the screen starts.
 */
package com.belriria.student.feature.billing.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.shop.BackButtonVisibilityCollector
import app.billing.shop.CallbackDispatcher
import app.billing.shop.ShopActionsCoroutine
import app.billing.shop.ShopFragmentArgs
import app.billing.shop.SwitchedFunction0
import app.billing.shop.SwitchedFunction2
import app.billing.shop.SwitchedFunction1
import app.billing.shop.ShopViewModel
import app.billing.shop.ShopViewModelImpl
import app.recycler.BindingListAdapter
import com.belriria.student.R
import com.belriria.student.architecture.base.BaseFragment
import com.belriria.student.feature.billing.info.InfoFragment
import com.belriria.student.feature.billing.info.InfoType
import com.belriria.student.model.billing.ShopItem
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import util.FragmentLaunchUtils
import app.billing.shop.SwitchedMapFunction1

/**
 * The shop: header, the products with their store prices, footer; a tap selects a product and
 * "buy" buys it in the store; the footer restores purchases and opens the terms; info, web pages and
 * the store error open from here; the menu's close item ends the shop, back goes back.
 */
class ShopFragment : BaseFragment() {

    override val viewModel: ShopViewModel by viewModels<ShopViewModelImpl> { viewModelFactory }

    /**
     * Set in onCreateView; any use before that throws.
     */
    lateinit var binding: Binding

    /**
     * Looks each view up once. A layout without one of these ids makes requireViewById throw.
     */
    class Binding(val root: View) {
        val toolbar: MaterialToolbar = root.requireViewById(R.id.toolbar)
        val list: RecyclerView = root.requireViewById(R.id.list)
        val buyButton: Button = root.requireViewById(R.id.shopBuyButton)
        val progress: ProgressBar = root.requireViewById(R.id.shopProgress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the shop is the activity's start screen it gets no arguments, so an empty bundle is
        // parsed instead.
        viewModel.setArguments(ShopFragmentArgs.fromBundle(arguments ?: Bundle()))
        // A restore that succeeded shows its info; when that closes, the products are read again.
        parentFragmentManager.setFragmentResultListener(InfoFragment.REQUEST_KEY, this) { _, result ->
            SwitchedFunction1(this, 0).invoke(result.getSerializable(InfoFragment.INFO))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.fragment_shop, container, false))
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // The rows: header (type 0), product (1), option grid (2), footer (3), made by SwitchedFunction2 kind 0, typed by SwitchedMapFunction1 kind 0.
        binding.list.adapter = BindingListAdapter(SameItem, SwitchedFunction2(this, 0), { item: ShopItem -> SwitchedMapFunction1(0).invoke(item) as Int })
        binding.toolbar.inflateMenu(R.menu.shop)
        binding.toolbar.setOnMenuItemClickListener(CallbackDispatcher(this, 0))
        binding.buyButton.setOnClickListener { SwitchedFunction0(this, 0).invoke() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLaunchUtils.launch(this) {
            launch { BackButtonVisibilityCollector(this@ShopFragment).collect() }
            // The adapter set in onCreateView is a BindingListAdapter of ShopItem, so this cast
            // holds. submitList diffs each new list against the old one with SameItem.
            launch { viewModel.observeItems().collect { (binding.list.adapter as BindingListAdapter<ShopItem>).submitList(it) } }
            launch {
                // Buy is enabled only while a product is selected and no purchase is running. For
                // example, a selected product with purchasing true gives false.
                viewModel.observeSelectedProduct().combine(viewModel.observeIsPurchasing()) { product, purchasing ->
                    product != null && !purchasing
                }.collect { binding.buyButton.isEnabled = it }
            }
            launch {
                // The progress bar shows while either flag is true; for example, loading false and
                // purchasing true shows it.
                viewModel.observeIsLoading().combine(viewModel.observeIsPurchasing()) { loading, purchasing -> loading || purchasing }
                    .collect { binding.progress.visibility = if (it) View.VISIBLE else View.GONE }
            }
            launch {
                // Null means no dialog. Each non-null value shows one, with a title only when it
                // has one.
                viewModel.observeDialog().filterNotNull().collect { dialog ->
                    MaterialAlertDialogBuilder(requireContext())
                        .apply { dialog.title?.let { setTitle(it) } }
                        .setMessage(dialog.message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
            // Every launch above returns at once, so their collections are all running before this
            // is invoked with the outer scope.
            ShopActionsCoroutine(this@ShopFragment).invoke(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on each start, including returns from other screens or apps, not only the first.
        viewModel.onStart()
    }

    /**
     * A product row keeps its identity while its other fields change. Two ProductItems with the
     * same product count as the same item; if they differ otherwise, areContentsTheSame is false,
     * and the row is rebound in place rather than removed and inserted. Any other row matches only
     * an equal item.
     */
    private object SameItem : DiffUtil.ItemCallback<ShopItem>() {
        override fun areItemsTheSame(oldItem: ShopItem, newItem: ShopItem) =
            oldItem == newItem || (oldItem is ShopItem.ProductItem && newItem is ShopItem.ProductItem && oldItem.product == newItem.product)

        override fun areContentsTheSame(oldItem: ShopItem, newItem: ShopItem) = oldItem == newItem
    }
}
