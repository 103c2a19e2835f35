package purchase

import com.belriria.student.model.user.User

/** A purchase verified by the backend: the user with the subscription it gave, and its product's store id. */
data class PurchaseResultHolder(val user: User?, val result: String?)
