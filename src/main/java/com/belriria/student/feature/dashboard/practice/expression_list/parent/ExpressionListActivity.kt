package com.belriria.student.feature.dashboard.practice.expression_list.parent

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import base.BaseActivity
import com.belriria.student.R
import databinding.ActivityExpressionListBinding
import expressionlist.ExpressionListFragmentArgs as ExpressionListArgs
import expressionlist.ExpressionListView as ExpressionListViewModel
import expressionlist.ExpressionListFragmentArgs
import util.overrideTransition
import util.setNavigationBarColor2
import util.applyWindowInsets as setupInsets

class ExpressionListActivity : BaseActivity() {

    private var currentBinding: ActivityExpressionListBinding? = null

    @javax.inject.Inject override lateinit var viewModel: ExpressionListViewModel

    private val args: ExpressionListArgs by navArgs()

    /**
     * The exit animation is applied after super.finish() so that it takes effect on this closing
     * activity.
     */
    override fun finish() {
        super.finish()
        overrideTransition(2130772049, 2130772051)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideTransition(2130772048, 2130772051)

        val binding = DataBindingUtil.setContentView<ActivityExpressionListBinding>(this, R.layout.activity_expression_list)

        currentBinding = binding

        binding.viewModel = viewModel
        // Setting the activity as lifecycle owner lets bound observable data refresh only while
        // the activity is active.
        binding.lifecycleOwner = this

        binding.root.setupInsets()

        setNavigationBarColor2(R.color.black_transparent)

        // The cast throws if navHost is absent or is not a NavHostFragment, so the layout must
        // provide one.
        val navHost = supportFragmentManager.findFragmentById(R.id.navHost)

        // Hands the selected type over to the nested navigation host.
        (navHost as NavHostFragment).navController.setGraph(
            2131820547,
            ExpressionListFragmentArgs(args.type)
                .toBundle()
        )
    }
}
