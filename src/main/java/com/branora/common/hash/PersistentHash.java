package com.branora.common.hash;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.io.Files;
import com.branora.common.log.L;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A persistent hash.
 *
 * Key value are separated by |:|. So this combination is not allowed in keys or values.
 *
 * The hash will be saved regularly under the filename passed to the constructor. The
 * save interval can be set as well.
 *
 */
public class PersistentHash
{
	protected static final String SEP = "|:|";
	//FIXME improve save procedure to ensure no data loss and speed (use streaming)
	// or use SQLLite for disk? both disk and memory?
	protected Map<String, String> map;
	protected File saveFile;
	protected File tmpFile;
	protected boolean dirty = false;
	private Timer timer;
	protected boolean taskRunning = false;

	/**
	 * delay is in seconds and is used as both the first delay and the save interval. For example,
	 * 30 gives a first save after 30000 ms and then every 30000 ms.
	 */
	public PersistentHash(String pathname, final int delay)
	{
		String tmpPathname = pathname + ".tmp";
		map = new ConcurrentHashMap<String, String>();
		
		saveFile = new File(pathname);
		tmpFile = new File(tmpPathname);
		
		try
		{
			// Existing data is loaded only if the file is readable and writable. A missing file is
			// created empty.
			if (saveFile.isFile() && saveFile.exists() && saveFile.canRead() && saveFile.canWrite())
			{
				L.LOG.debug("File found: "+pathname);
				this.load();
			}
			else if (saveFile.createNewFile() )
			{
				L.LOG.debug("File created: "+pathname);
			}
			else
			{
				L.LOG.warn("File not valid: "+pathname); //FIXME more detailed output for admin
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}



		this.timer = new Timer();
		// start delay and interval are in secs, Timer uses ms
		this.timer.schedule(new HashSaveTask(this), delay*1000, delay*1000);
	}

	/**
	 * Add a key value pair to the hash. The current state of
	 * the hash will be saved regularly.
	 *
	 * @param key Key
	 * @param value Value
	 * @return Value set for this key or null
	 */
	public String put(final String key, final String value) throws RuntimeException
	{
		if (key.contains(SEP) || value.contains(SEP))
		{
			throw new RuntimeException("Separator "+SEP+" not allowed in keys and values.");
		}
		// dirty only if new value is different from the old
		// when setting session name there are many calls with no change in
		// the value, those shouldn't trigger the overhead of a save
		String currentValue = map.get(key);
		if (currentValue == null || !currentValue.equals(value))
		{
			this.dirty = true;
		}
		return this.map.put(key, value);
	}

	/**
	 * Remove the key value pair with the given key. The current state of
	 * the hash will be saved regularly.
	 *
	 * @param key Key
	 * @return Value wrapped in Optional. Null will be wrapped as absent()
	 */
	public Optional<String> remove(final String key)
	{
		// Marks the hash changed even when the key was not present.
		this.dirty = true;
		return Optional.fromNullable(this.map.remove(key));
	}

	/**
	 * Retrieve the value associated with the given key.
	 *
	 * @param key Key
	 * @return Value wrapped in Optional. Null will be wrapped as absent().
	 */
	public Optional<String> get(final String key)
	{
		return Optional.fromNullable(this.map.get(key));
	}

	/**
	 * Retrieve all entries in this (concurrent) hash.
	 *
	 * @return All entries as set of Map.Entries
	 */
	public Set<Map.Entry<String, String>> getAll()
	{
		// Returns the map's live view. Changes made through it do not set the dirty flag.
		return this.map.entrySet();
	}

	/**
	 * Clear the hash.
	 */
	public void clear()
	{
		this.dirty = true;
		this.map.clear();
	}

	/**
	 * Loads the PersistentHash from the filename passed at construction time.
	 *
	 * Since the PersistentHash already loads it data at creation time there shouldn't
	 * be any need to call this method from outside. To avoid the overhead of accessing
	 * the persistent data twice.
	 *
	 */
	public void load()
	{
		final long t = System.currentTimeMillis();
		try
		{
			final List<String> lines = Files.readLines(saveFile, Charsets.UTF_8);
			for (final String line : lines)
			{
				if (!line.contains(SEP))
				{
					// ignore invalid lines
					continue;
				}
				final List<String> parts = Splitter.on(SEP).splitToList(line);
				// Lines without the separator were skipped above, so there are at least two parts.
				// With more separators only the first two fields are used. For example,
				// "a|:|b|:|c" loads key "a" with value "b".
				this.put(parts.get(0), parts.get(1));
			}
		}
		catch (final IOException e)
		{
			L.LOG.error("Error loading hash", e);
		}
		L.LOG.debug("t load: "+(System.currentTimeMillis() - t));
		// put sets dirty for every loaded entry, so it is reset here. Otherwise unchanged data
		// just read from disk would be written again.
		this.dirty = false;
	}

	/**
	 * Stop saving service.
	 */
	public void stop()
	{
		this.timer.cancel();
		// When a timed save is in progress, this method does not save itself.
		if(!taskRunning)
		{
			// run a single, immediate save in this thread
			new HashSaveTask(this).run();
			// this is the master thread and the save attempt has finished here
			if(dirty)
			{
				L.LOG.error("Hash not completely saved when stopping");
			}
		}
	}
}
