package com.branora.common.hash;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.branora.common.log.L;

import java.io.IOException;
import java.util.Map;
import java.util.TimerTask;

public class HashSaveTask extends TimerTask
{

	private PersistentHash ph;

	HashSaveTask(final PersistentHash ph_)
	{
		this.ph = ph_;
	}

	@Override
	public void run()
	{
		// Reset first so that an early return for an unchanged hash leaves the flag false.
		ph.taskRunning = false;

		if (!ph.dirty)
		{
			// don't write if no changes...
			return;
		}

		ph.taskRunning = true;
		// clear before taking the snapshot so changes made meanwhile stay marked
		ph.dirty = false;
		final long t = System.currentTimeMillis();

		L.LOG.debug("Hash size: "+ph.map.size());
		final StringBuffer sb = new StringBuffer();
		// Iteration over the ConcurrentHashMap does not throw on concurrent changes. Each entry
		// becomes one line "key|:|value".
		for (final Map.Entry<String,String> e : ph.map.entrySet())
		{
			sb.append(e.getKey()+PersistentHash.SEP+e.getValue()+"\n");
		}
		try
		{
			// Save new content to temporary file first
			Files.write(sb, ph.tmpFile, Charsets.UTF_8);
			// if everything gone fine replace old file with new contents
			if(ph.tmpFile.length() != sb.toString().getBytes(Charsets.UTF_8).length)
				throw new RuntimeException("Error persisting hash!");
			// The temporary file only replaces the saved file after its length matched the written
			// bytes.
			Files.move(ph.tmpFile, ph.saveFile);
		}
		catch (final IOException | RuntimeException e)
		{
			// Marks the hash as changed again so the next run retries the save.
			ph.dirty = true;
			L.LOG.error("Error persisting hash", e);
		}
		L.LOG.info("sessions written ("+(System.currentTimeMillis() - t)+"ms)");
		ph.taskRunning = false;
	}

}
