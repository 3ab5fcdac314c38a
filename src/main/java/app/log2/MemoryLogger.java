/*
 * Keeps log lines in memory for a later dump: the first maxLines lines are kept in full, and after
 * that only a rolling window of recent lines in a deque. All reads and writes share one lock, and
 * the instance is published through MemoryLoggerHolder so other code can reach it.
 */
package app.log2;

import app.local.LocalSlot;
import app.store2.ObjectDeque;
import app.store2.ObjectList;

public final class MemoryLogger extends TimestampedLogger {

	public final ObjectList<String> lines;
	public int keepLines;
	public final ObjectDeque overflow;
	public final int maxLines;
	public final Object lock;

	public MemoryLogger(int maxLines, int keepLines) {
		this.lock = new Object();
		this.lines = new ObjectList<String>(maxLines, 0);
		this.maxLines = maxLines;
		this.overflow = new ObjectDeque(keepLines + 1);
		this.keepLines = keepLines;
	}

	public final void writeLine(Level level, String string) {
		synchronized(lock) {
			// once the first lines are full, only the latest lines are kept
			if(lines.size >= maxLines) {
				overflow.add(string);
				while(overflow.size > 0 && overflow.size >= keepLines) {
					overflow.removeFirst();
				}
			} else {
				lines.add(string);
			}
		}
	}

	public final String dump() {
		// 128 characters per line is only a capacity guess; longer lines just make the builder
		// grow.
		StringBuilder s = new StringBuilder((maxLines + keepLines) * 128);
		synchronized(lock) {
			for(int i = 0; i < lines.size; ++i) {
				s.append(lines.get(i));
				s.append('\n');
			}
			// The dotted divider marks where lines were skipped between the head and the tail.
			if(overflow.size >= 1) {
				s.append("-------------------------------------------------------------------------------------------------------------------------------\n");
				s.append(" .\n");
				s.append(" .\n");
				s.append(" .\n");
				s.append("-------------------------------------------------------------------------------------------------------------------------------\n");
				for(int i = 0; i < overflow.size; ++i) {
					s.append((String) overflow.get(i));
					s.append('\n');
				}
			}
		}
		return s.toString();
	}

	public static final class MemoryLoggerHolder {

		public static final LocalSlot instance = new LocalSlot();

		public static MemoryLogger get() {
			return (MemoryLogger) instance.get();
		}
	}
}
