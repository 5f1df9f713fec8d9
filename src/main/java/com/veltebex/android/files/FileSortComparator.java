/*
 * Orders File objects for a listing by sortMode and ascending, which callers set before sorting.
 * Mode 1 orders by lastModified, mode 2 by length, and any other value by case-insensitive name.
 * Ascending puts directories before files; descending reverses each key and puts files first.
 * compare casts both arguments to File.
 */
package com.veltebex.android.files;

import java.io.File;
import java.util.Comparator;

public class FileSortComparator implements Comparator {

	private int sortMode = 0;
	private boolean ascending = true;

	public int compareFiles(final File file1, final File file2) {
		// Starts at -1, which is the answer in ascending order when file1 is a directory and file2
		// is not, so those branches need no else.
		int result = -1;

		switch (this.sortMode) {
		case 1:
			if (this.ascending) {
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						final long time1 = file1.lastModified();
						final long time2 = file2.lastModified();
						// A three-way test on the long times yields exactly -1, 0 or 1.
						result = time1 < time2 ? -1 : time1 > time2 ? 1 : 0;
					}
				} else {
					if (file2.isDirectory()) {
						result = 1;
					} else {
						final long time1 = file1.lastModified();
						final long time2 = file2.lastModified();
						result = time1 < time2 ? -1 : time1 > time2 ? 1 : 0;
					}
				}
			} else {
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						final long time1 = file1.lastModified();
						final long time2 = file2.lastModified();
						result = time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
					} else {
						// Descending: a directory sorts after any file.
						result = 1;
					}
				} else {
					if (file2.isDirectory()) {
						result = -1;
					} else {
						final long time1 = file1.lastModified();
						final long time2 = file2.lastModified();
						result = time1 < time2 ? 1 : time1 > time2 ? -1 : 0;
					}
				}
			}
			break;
		case 2:
			if (this.ascending) {
				if (file1.isDirectory()) {
					// Mode 2 orders directories among themselves by case-insensitive name; only
					// files are compared by length.
					if (file2.isDirectory()) {
						result = file1.getName().compareToIgnoreCase(
								file2.getName());
					}
				} else {
					if (file2.isDirectory()) {
						result = 1;
					} else {
						final long length1 = file1.length();
						final long length2 = file2.length();
						result = length1 < length2 ? -1 : length1 > length2 ? 1
								: 0;
					}
				}
			} else {
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						// The arguments are swapped to reverse the name order for descending.
						result = file2.getName().compareToIgnoreCase(
								file1.getName());
					} else {
						result = 1;
					}
				} else {
					if (file2.isDirectory()) {
						result = -1;
					} else {
						final long length1 = file1.length();
						final long length2 = file2.length();
						result = length1 < length2 ? 1 : length1 > length2 ? -1
								: 0;
					}
				}
			}
			break;
		default:
			if (this.ascending) {
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						result = file1.getName().compareToIgnoreCase(
								file2.getName());
					}
				} else {
					if (file2.isDirectory()) {
						result = 1;
					} else {
						result = file1.getName().compareToIgnoreCase(
								file2.getName());
					}
				}
			} else {
				if (file1.isDirectory()) {
					if (file2.isDirectory()) {
						result = file2.getName().compareToIgnoreCase(
								file1.getName());
					} else {
						result = 1;
					}
				} else {
					if (file2.isDirectory()) {
						result = -1;
					} else {
						result = file2.getName().compareToIgnoreCase(
								file1.getName());
					}
				}
			}
			break;
		}
		return result;
	}

	public void setSortMode(final int sortMode) {
		this.sortMode = sortMode;
	}

	public void setAscending(final boolean ascending) {
		this.ascending = ascending;
	}

	public boolean isAscending() {
		return this.ascending;
	}

	public int getSortMode() {
		return this.sortMode;
	}

	@Override
	public int compare(final Object file1, final Object file2) {
		// Unchecked cast: a non-File element throws ClassCastException during the sort.
		return compareFiles((File) file1, (File) file2);
	}
}
