/*
 * Hosts the expression list screen. It binds the injected view model to the activity layout and
 * fits the root to window insets. It then starts a nested navigation graph whose start destination
 * receives the type read from the activity's own navigation arguments. The enter animation is
 * applied in onCreate and the exit animation in finish, so both directions of the screen
 * transition are animated.
 */
package com.belriria.student.feature.dashboard.practice.expression_list.parent

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import base.BaseActivity
import com.belriria.student.R
import databinding.ActivityExpressionListBinding
import expressionlist.ExpressionListView
import expressionlist.ExpressionListFragmentArgs
import util.overrideTransition
import util.setNavigationBarColor
import util.applyWindowInsets

class ExpressionListActivity : BaseActivity() {

    private var currentBinding: ActivityExpressionListBinding? = null

    /**
     * Must be injected before onCreate reaches the binding step, or reading this lateinit property
     * throws.
     */
    @javax.inject.Inject override lateinit var viewModel: ExpressionListView

    private val args: ExpressionListFragmentArgs by navArgs()

    override fun finish() {
        super.finish()
        // Applied after super.finish so the closing transition replaces the default one.
        overrideTransition(R.anim.belriria_exit, R.anim.belriria_hold)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideTransition(R.anim.belriria_enter, R.anim.belriria_hold)

        val binding = DataBindingUtil.setContentView<ActivityExpressionListBinding>(this, R.layout.activity_expression_list)

        currentBinding = binding

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        binding.root.applyWindowInsets()

        setNavigationBarColor(R.color.black_transparent)

        val navHost = supportFragmentManager.findFragmentById(R.id.navHost)

        // Hands the selected type over to the nested navigation host.
        (navHost as NavHostFragment).navController.setGraph(
            R.navigation.expression_list_navigation,
            ExpressionListFragmentArgs(args.type)
                .toBundle()
        )
    }
}
