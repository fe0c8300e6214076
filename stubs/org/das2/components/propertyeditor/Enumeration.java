/* Stand-in for the das library: a value the property editor offers in a list, with an icon. */
package org.das2.components.propertyeditor;

import javax.swing.Icon;

public interface Enumeration {

    Icon getListIcon();
}
