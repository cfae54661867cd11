/*
 * Request parameter map for one board item: its id, and a type of 0 when flag is true or 1 when
 * false.
 */
package app.ui.listeners;

import java.util.HashMap;

public class BoardItemParams extends HashMap<String, Object> {
    public final LeaveTalkItemHolder item;
    public final boolean flag;

    public BoardItemParams(LeaveTalkItemHolder item, boolean flag) {
        this.item = item;
        this.flag = flag;
        put("id", this.item.item.getId());
        put("type", flag ? 0 : 1);
    }
}
