/*
 * Renders classroom menu items as rows: create inflates an unattached item_menu row, and render
 * fills it.
 */
package renderers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import classroommenu.ClassroomMenuItem
import com.belriria.student.R
import lists.ItemRenderer

/** A classroom menu item as a row with its title. */
class MenuItemRenderer : ItemRenderer<ClassroomMenuItem> {
    override fun create(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)

    /**
     * Assumes item_menu's root is a TextView; titleRes is a string resource id.
     */
    override fun render(view: View, item: ClassroomMenuItem) {
        (view as TextView).setText(item.titleRes)
    }
}
