/*
 * Holds a row reference and one string that packs a list of entries joined by "_:_". setEntries
 * rejects any entry containing "_:_" or "|:|", so the packed string splits back into the same
 * entries in getEntries.
 */
package com.branora.server.cache.helper.entity;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.branora.server.entity.Row;

import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

public class Cell {
	private Row row = null;
	
	/**
	 * The cell entries, joined by _:_
	 */
	private String raw = null;
	
	public void setRow(Row row) {
		this.row = row;
	}
	public Row getRow() {
		return row;
	}
	/**
	 * Splits the stored string each time it is called, so raw must already be set.
	 */
	public List<String> getEntries(){
		return Splitter.on("_:_").splitToList(raw);
	}
	/**
	 * Returns false and leaves raw unchanged if any entry holds a separator; for example {"a","b"}
	 * is stored as "a_:_b".
	 */
	public boolean setEntries(String[] entries){
		// check if entries contains separator
		for (int i = 0; i < entries.length; i++) {
			if(entries[i].contains("|:|"))
				return false;
			if(entries[i].contains("_:_"))
				return false;
		}
		
		raw =  Joiner.on("_:_").join(entries);
		
		return true;
	}
	@CheckReturnValue
	public boolean setEntries(@Nonnull List<String> entries){
		return setEntries(entries.toArray(new String[0]));
	}
	public String getRaw(){
		return raw;
	}
	public void setRaw(String raw){
		this.raw = raw;
	}
}
