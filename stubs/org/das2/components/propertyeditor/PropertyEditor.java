/* Stand-in for the das library: a dialog to read and set the properties of a das object. */
package org.das2.components.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.das2.DasApplication;
import org.das2.datum.Datum;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.TimeUtil;
import org.das2.util.DasExceptionHandler;

/**
 * Lists the read/write properties that org.das2 classes declare (text, numbers, booleans, Datums);
 * an edited value is parsed (a Datum in the units of the old value) and set.
 */
public class PropertyEditor extends AbstractTableModel {

    private final Object bean;
    private final List<PropertyDescriptor> properties = new ArrayList<>();

    private PropertyEditor(Object bean) throws IntrospectionException {
        this.bean = bean;
        BeanInfo info = Introspector.getBeanInfo(bean.getClass());
        for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
            Method r = pd.getReadMethod(), w = pd.getWriteMethod();
            if (r == null || w == null || !r.getDeclaringClass().getName().startsWith("org.das2")) continue;
            Class<?> t = pd.getPropertyType();
            if (t == String.class || t == boolean.class || t == int.class || t == double.class || t == float.class || t == Datum.class) {
                properties.add(pd);
            }
        }
    }

    /** shows a dialog editing the bean, near the given component (nothing without a display) */
    public static void show(Component parent, Object bean) {
        if (DasApplication.getDefaultApplication().isHeadless()) return;
        try {
            JDialog dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), "Properties");
            dialog.getContentPane().add(new JScrollPane(new JTable(new PropertyEditor(bean))), BorderLayout.CENTER);
            dialog.setSize(400, 300);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        } catch (IntrospectionException ex) {
            DasExceptionHandler.handle(ex);
        }
    }

    public int getRowCount() {
        return properties.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return column == 0 ? "property" : "value";
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public Object getValueAt(int row, int column) {
        PropertyDescriptor pd = properties.get(row);
        if (column == 0) return pd.getName();
        try {
            return String.valueOf(pd.getReadMethod().invoke(bean));
        } catch (ReflectiveOperationException ex) {
            return ex.toString();
        }
    }

    public void setValueAt(Object value, int row, int column) {
        PropertyDescriptor pd = properties.get(row);
        String s = String.valueOf(value).trim();
        Class<?> t = pd.getPropertyType();
        try {
            Object v;
            if (t == boolean.class) v = Boolean.valueOf(s);
            else if (t == int.class) v = Integer.valueOf(s);
            else if (t == double.class) v = Double.valueOf(s);
            else if (t == float.class) v = Float.valueOf(s);
            else if (t == Datum.class) {
                Datum old = (Datum) pd.getReadMethod().invoke(bean);
                v = old.getUnits() instanceof TimeLocationUnits ? TimeUtil.create(s) : old.getUnits().parse(s);
            } else v = s;
            pd.getWriteMethod().invoke(bean, v);
        } catch (ParseException | NumberFormatException | ReflectiveOperationException ex) {
            DasExceptionHandler.handle(ex);
        }
        fireTableDataChanged();
    }
}
