/*
 * Gives typed access to a single table cell view and holds both a TableCell and a TableCellModel,
 * each delivered to the concrete subclass by its own abstract setter; no observable field slots
 * are reserved.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belriria.student.custom_view.table.TableCellTextView;
import com.belriria.student.model.learning.lesson.TableCell;

import table.TableCellModel;

public abstract class TableCellBinding extends ViewDataBinding {

    @NonNull
    public final TableCellTextView cellView;

    public TableCell cell;

    public TableCellModel cellModel;

    public TableCellBinding(DataBindingComponent bindingComponent, View rootView, TableCellTextView tableCellTextView) {
        super(bindingComponent, rootView, 0);
        this.cellView = tableCellTextView;
    }

    public abstract void setCell(TableCell cell);

    public abstract void setCellModel(TableCellModel cellModel);
}
