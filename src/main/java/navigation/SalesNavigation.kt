package navigation

import android.os.Bundle
import com.belriria.student.model.billing.sales.SalesMode

const val SALES_MODE_ARGUMENT = "salesMode"

/** The sales screen's arguments: how it gets its offer. */
fun salesArguments(mode: SalesMode) = Bundle().apply { putSerializable(SALES_MODE_ARGUMENT, mode) }
