/*
 * Precomputes, for one link column of a table, which rows link to which rows of another table and
 * the info text of each linked row. The constructor fills a table of link comments keyed by row id
 * and linked row id, read from each row's cell, then fetches info text for all linked ids in one
 * call. The other methods read only these two structures. They attach info text to cell entries,
 * test a row's links against a query or view filter, and list the linked rows that match a query.
 */
package com.branora.server.services.database.query.index;

import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.branora.api.database.dto.DtoRowHelper;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.RowHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.Row;
import com.branora.server.entity.View;
import com.branora.server.services.database.query.utils.LinkUtil;
import com.branora.server.services.database.query.utils.MatchingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkProcessor {
    
    /**
     * Keyed first by the linking row's id (first entry of its first cell), then by the linked row
     * id, and holds the link's comment; a repeated pair keeps the last comment read.
     */
    private com.google.common.collect.Table<String, String, String> links;
    /**
     * Info text looked up per linked row id; an id with no entry here is treated as not found by
     * the methods below.
     */
    private java.util.Map<String, String> infoMap;
    private Column col;
    
    public LinkProcessor(DB dbc,
                         com.branora.server.entity.Table table,
                         Column column,
                         com.branora.server.entity.Table linkedTable) {
        this.col = column;
        this.links = HashBasedTable.create();
        int posColumn = ColumnHelper.getPositionOfColumn(column);
        
        Set<String> idsInfoCols = new HashSet<>(column.getLinkInfoColumnIds());
        
        for (Row row : table.getRows()) {
            List<Cell> cells = RowHelper.getCells(row);
            String rowId = cells.get(0).getEntries().get(0);
            Cell cell = cells.get(posColumn);
            Map<String, String> entries = LinkUtil.readLinks(cell.getEntries());
            
            for (java.util.Map.Entry<String, String> entry : entries.entrySet()) {
                String linkedRowId = entry.getKey();
                String comment = entry.getValue();
                this.links.put(rowId, linkedRowId, comment);
            }
        }
        
        // Every distinct linked row id is collected so that info text is fetched in one call
        // rather than once per row.
        Set<String> keys = new HashSet<>();
        for (com.google.common.collect.Table.Cell<String, String, String> cell : this.links.cellSet()) {
            keys.add(cell.getColumnKey());
        }
        this.infoMap = LinkUtil.getInfosForKeys(dbc, linkedTable, idsInfoCols, keys);
    }
    
    /**
     * Each entry gets the linked row's info added as an extra part, or the #NOTFOUND# marker when
     * none is known; an entry whose first part is empty is left out of the output.
     */
    public String getEntriesWithInfoText(List<String> entries) {
        List<String> newEntries = new ArrayList<>();
        for (String entry : entries) {
            List<String> parts = DtoRowHelper.convertCellEntryPartsToList(entry);
            String key = parts.get(0);
            if (key.length() == 0) {
                continue;
            }
            String info = this.infoMap.get(key);
            if (info != null) {
                parts.add(info);
            } else {
                parts.add("#NOTFOUND#");
            }
            String newEntry = DtoRowHelper.convertCellEntryPartsToString(parts);
            newEntries.add(newEntry);
        }
        return DtoRowHelper.convertCellEntriesToString(newEntries);
    }
    
    /**
     * Builds one search text from all links of the row. Each link adds its linked id, comment and
     * stripped info parts, or only the id when no info exists. A row with no links yields an empty
     * text.
     */
    public boolean matchesQuery(String rowId, String q) {
        StringBuffer sb = new StringBuffer();
        java.util.Map<String, String> map = this.links.row(rowId);
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            String infos = "";
            String info = this.infoMap.get(entry.getKey());
            if (info == null) {
                sb.append(entry.getKey());
                continue;
            }
            List<String> infoparts = Splitter.on("|:|").splitToList(info);
            for (String part : infoparts) {
                // Each info part loses its first 8 characters, and a part of 8 characters or fewer
                // adds nothing; e.g. a 10-character part contributes its last 2.
                if (part.length() > 8) {
                    infos += part.substring(8);
                }
            }
            sb.append(entry.getKey() + " " + entry.getValue() + " " + infos + " ");
        }
        boolean matchesQuery = MatchingHelper.matchesByQueryFilter(q, sb.toString());
        return matchesQuery;
    }
    
    /**
     * Unlike matchesQuery, this appends the info text whole, and the combined text is checked
     * against the view's filter for this link column.
     */
    public boolean ignoreBecauseOfView(String rowId, View view) {
        java.util.Map<String, String> map = this.links.row(rowId);
        StringBuffer sb = new StringBuffer();
        for (java.util.Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey() + " " + entry.getValue() + " " + this.infoMap.get(entry.getKey()) + " ");
        }
        boolean ignore = MatchingHelper.ignoreRowBecauseOfView(view, this.col, sb.toString());
        return ignore;
    }
    
    /**
     * Scans every known linked row, not only those linked from one row. An empty query returns
     * every id with its info text; otherwise only ids whose "id text" string matches are returned.
     */
    public java.util.Map<String, String> getLinks(Optional<View> view, String q) {
        java.util.Map<String, String> map = new HashMap<>();
        for (java.util.Map.Entry<String, String> info : this.infoMap.entrySet()) {
            String linkedRowId = info.getKey();
            String text = info.getValue();
            if (q.length() == 0) {
                map.put(linkedRowId,text);
                continue;
            } else {
                String all = linkedRowId + " " + text;
                if (MatchingHelper.matchesByQueryFilter(q, all)) {
                    map.put(linkedRowId,text);
                }
            }
        }
        return map;
    }
}
