package com.branora.common.files;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class BufferedWriterPool
{
	private static final Logger LOG = LoggerFactory.getLogger(BufferedWriterPool.class);

	private final static String ENCODING = "UTF-8";

	private final static int MAX_FILES = 1000;
	private final static int CLEANING_AFTER = 1000 * 60;
	private static long timeOfLastCleaning = System.currentTimeMillis();

	private static int statCreated = 0;
	private static int statReused = 0;
	private static int statClosedLimit = 0;
	private static int statClosedTime = 0;

	private BufferedWriterPool(){}

	/*
	 * FileEntry instances hold the writer instance and store the last time the writer was used.
	 * 
	 */
	private static class FileEntry
	{
		private BufferedWriter bw;
		private long lastaccess;
		FileEntry(final BufferedWriter bw, final long lastaccess)
		{
			this.bw = bw;
			this.lastaccess = lastaccess;
		}		
	}

	/**
	 * Maps a file path to its open writer. Only touched under the class lock through get and
	 * closeAll.
	 */
	private static HashMap<String, FileEntry> files = new HashMap<String, FileEntry>();

	// paths already opened by this pool; reopening them must append
	private static final Set<String> openedPaths = new HashSet<String>();

	/*
	 * Retrieve a new or existing BufferedWriter instance.
	 * - Tries to reuse a writer by looking up files HashMap
	 * - If no writer is found, a new one gets created
	 * - Writer will be put to hash
	 * - Last access time will be updated
	 */
	public static synchronized BufferedWriter get(final String filepath, final int charBuffer) throws IOException
	{
		BufferedWriter bw = null;
		if (files.containsKey(filepath))
		{
			LOG.debug("found");
			final FileEntry fileEntry = files.get(filepath);
			bw = fileEntry.bw;
			fileEntry.lastaccess = System.currentTimeMillis();
			statReused++;
		}
		else
		{
			// Keeps at most MAX_FILES (1000) writers open by closing the least recently used one
			// before opening a new one.
			if (files.size() >= MAX_FILES)
			{
				// close oldest used resource
				closeEldestRessource();
				statClosedLimit++;
			}
			LOG.debug("new");
			// The append flag is false only the first time this pool opens a path, so that open
			// truncates the file. A path reopened after its writer was evicted or closed is
			// appended to, so earlier output is kept.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath, !openedPaths.add(filepath)),ENCODING),charBuffer);
			files.put(filepath, new FileEntry(bw,System.currentTimeMillis()));
			statCreated++;
		}
		// Runs after the returned writer's access time was set to now, so this cleanup never
		// closes the writer being returned.
		removeInactiveRessources();
		return bw;
	}


	/*
	 * Close eldest BufferedWriter instance in HashMap.
	 * - BufferedWriter closed explicitly
	 */
	private static void closeEldestRessource()
	{
		// The map is non-empty here because the size limit was reached. On equal access times the
		// entry met first in iteration order is closed.
		Map.Entry<String, FileEntry> eldest = files.entrySet().iterator().next();
		for (final Map.Entry<String, FileEntry> entry : files.entrySet())
		{
			if (entry.getValue().lastaccess < eldest.getValue().lastaccess)
			{
				eldest = entry;
			}
		}
		try
		{
			eldest.getValue().bw.close();
			LOG.debug("close: "+eldest.getValue().lastaccess);
		} 
		catch (final IOException e)
		{
			LOG.error(e.getMessage(), e);
		}
		// The entry is dropped even if close failed, so a failing writer is never handed out
		// again.
		files.remove(eldest.getKey());
	}

	/*
	 * Remove old writer after specified period of time.
	 * - A writer is old when not used for a specified time.
	 * - Old BufferedWriter instance explicitly closed.
	 */
	private static void removeInactiveRessources()
	{
		// Cleanup runs at most once per CLEANING_AFTER (60000 ms, one minute) and closes writers
		// idle for longer than that.
		if(timeOfLastCleaning + CLEANING_AFTER < System.currentTimeMillis())
		{
			timeOfLastCleaning = System.currentTimeMillis();
			LOG.debug("cleaning");
			// Keys are collected first because removing from the map while iterating its entry set
			// would throw ConcurrentModificationException.
			final List<String> cleanList = new ArrayList<String>();
			for (final Map.Entry<String, FileEntry> entry : files.entrySet())
			{
				if(entry.getValue().lastaccess + CLEANING_AFTER < System.currentTimeMillis())
				{
					cleanList.add(entry.getKey());
					LOG.debug("old entry found");
				}
			}

			try
			{
				for (final String key : cleanList)
				{
					files.get(key).bw.close();
					files.remove(key);
					statClosedTime++;
					LOG.debug("remove old entry");
				}
			}
			catch (final IOException e)
			{
				LOG.error(e.getMessage(), e);
			} 
		}
	}


	/*
	 * Close all opened BufferedWriter instances and clear HashMap.
	 * Only use in control flows that strongly rely on focused list of open file handles!
	 */
	public static synchronized void closeAll()
	{
		try
		{
			for (final Map.Entry<String, FileEntry> entry : files.entrySet())
			{
				entry.getValue().bw.close();
				LOG.debug("close");
			}
		}
		catch (final IOException e)
		{
			LOG.error(e.getMessage(), e);
		} 
		// openedPaths is kept, so a path requested again after closeAll is opened in append mode.
		files.clear();
	}

	public static String getStatistics()
	{
		final String stat =   "open file handles: " + files.size()
				+"\ncreated file handles: " + statCreated
				+"\nreused file handles: " + statReused 
				+"\nclosed file handles because limit reached: " + statClosedLimit
				+"\nclosed file handles after inactivity time: " + statClosedTime+"\n";
		return stat;
	}
}
