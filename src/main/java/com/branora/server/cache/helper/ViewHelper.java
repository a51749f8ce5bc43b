/*
 * Creates views that are added to a table's view list, finds a view by id, and removes views.
 */
package com.branora.server.cache.helper;

import com.branora.common.result.FR;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ViewHelper {

    // CRUD: add
    public static View createView(Table parentTable) {
        View view = EntityFactory.eINSTANCE.createView();
        parentTable.getViews().add(view);
        return view;
    }
    
    // read by id
    public static FR<View> getViewById(Table table, String id) {
        List<View> views = table.getViews();
        for (View view : views) {
            // Ids are compared ignoring case, so "Main" and "main" match; the first match in list
            // order wins.
            if (view.getId().equalsIgnoreCase(id)) {
                return new FR().foundElement(view);
            }
        }
        
        return new FR().notFound();
    }

    // CRUD: delete
    public static boolean deleteView(Table table, View view) {
        // The result is false when the view was not in the table's list.
        boolean success = table.getViews().remove(view);
        return success;
    }
    
}
