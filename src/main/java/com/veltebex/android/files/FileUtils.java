/*
 * Static helpers for classifying files: extension lookup, MIME type guessing with a fallback table
 * for extensions the platform MimeTypeMap returns null for, and mapping a MIME type to a numeric
 * category. getExtension yields the lowercase key that the fallback table in getMimeType compares
 * against. getMimeCategory relies on isArchiveMime and isSecureMime over the two type arrays.
 * uniqueCopyFile builds a file name that does not yet exist from a template.
 */
package com.veltebex.android.files;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    public static final String[] ARCHIVE_MIME_TYPES = new String[]{"application/zip",
            "application/java-archive", "application/x-gzip", "application/x-tar-gz", "application/x-tar",
            "application/x-bzip2", "application/x-tar-bzip2"};

    public static final String[] SECURE_MIME_TYPES = new String[]{"application/x-veltebex.secure"};

    /**
     * Maps a MIME type to an int. Application types give 7 for archives, 9 for the secure type, 8
     * for fonts, 10 for the keymacro type and 1 otherwise. Audio gives 2, image 3, text/html 5,
     * other text 4 and video 6. Null is treated as application/octet-stream, giving 1. Anything
     * else, such as "audio" with no slash or "/x", gives 99999.
     */
    public static int getMimeCategory(final String mime) {
        try {
            final String MIME = mime == null ? "application/octet-stream" : mime;
            final int index = MIME.indexOf("/");
            // index >= 1 guarantees a non-empty top-level type, so charAt(0) below has a character
            // to read.
            if (index >= 1) {
                final String type = MIME.substring(0, index);
                switch (type.charAt(0)) {
                    case 'a':
                        if (type.equals("application")) {
                            // Archive and secure checks run before the prefix checks; a prefix
                            // match uses indexOf == 0, so "application/x-font-ttf" yields 8.
                            return isArchiveMime(MIME) ? 7
                                    : isSecureMime(MIME) ? 9
                                    : MIME.indexOf("application/x-font-") == 0 ? 8
                                    : MIME
                                    .indexOf("application/x-veltebex.keymacro") == 0 ? 10
                                    : 1;
                        } else if (type.equals("audio")) {
                            return 2;
                        }
                        break;
                    case 'i':
                        if (type.equals("image")) {
                            return 3;
                        }
                        break;
                    case 't':
                        if (type.equals("text")) {
                            return MIME.equals("text/html") ? 5
                                    : 4;
                        }
                        break;
                    case 'v':
                        if (type.equals("video")) {
                            return 6;
                        }
                        break;
                }
            }
        } catch (final Throwable e) {
        }
        return 99999;
    }

    /**
     * Returns the first name in the series that does not exist in baseDir. With template
     * "%%FILE_NAME%% %%COPY_TEXT%%.txt", name "memo" and copy text "copy", it tries "memo
     * copy.txt", then "memo copy(2).txt", "memo copy(3).txt" and so on. The loop has no upper
     * bound.
     */
    public static File uniqueCopyFile(final File baseDir, final String nameNoExt,
                                      final String template, final String copyText) {
        String name = template.replace("%%FILE_NAME%%", nameNoExt);
        String uniqueName;
        File newFile;
        for (int i = 1;; i++) {
            uniqueName = i == 1 ? name.replace("%%COPY_TEXT%%", copyText) : name.replace("%%COPY_TEXT%%", copyText
                    + "(" + i + ")");
            newFile = new File(baseDir.getAbsolutePath() + "/" + uniqueName);
            if (!newFile.exists())
                break;
        }
        return newFile;
    }

    public static String getMimeType(final Context context, final String ext) {
        // The platform lookup runs first, and the table below is consulted only when it returns
        // null. If neither knows the extension, null is returned. In that path ext is compared
        // with equals, so it must not be null.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            if (ext.equals("txt") || ext.equals("text")) {
                mime = "text/plain";
            } else if (ext.equals("htm") || ext.equals("html")) {
                mime = "text/html";
            } else if (ext.equals("csv")) {
                mime = "text/csv";
            } else if (ext.equals("pfa") || ext.equals("pfb") || ext.equals("pfm") || ext.equals("afm")) {
                mime = "application/x-font-type1";
            } else if (ext.equals("otf")) {
                mime = "application/x-font-otf";
            } else if (ext.equals("ttf") || ext.equals("ttc")) {
                mime = "application/x-font-ttf";
            } else if (ext.equals("sasec")) {
                mime = SECURE_MIME_TYPES[0];
            } else if (ext.equals("samac")) {
                mime = "application/x-veltebex.keymacro";
            }
        }
        return mime;
    }

    public static String getExtension(final File file) {
        final String fullName = file.getName();
        final int index = fullName.lastIndexOf(".");
        // Returns the lowercased text after the last dot, or null when there is no dot or the dot
        // is last. "Memo.TXT" gives "txt" and ".bashrc" gives "bashrc"; "a." and "readme" give
        // null.
        return index > -1 && fullName.length() - 1 != index ? fullName
                .substring(index + 1).toLowerCase() : null;
    }

    public static boolean isArchiveMime(final String mime) {
        boolean isArchive = false;
        // Exact, case-sensitive match against each listed type, so "application/ZIP" is not an
        // archive; a null mime throws NullPointerException.
        for (int i = 0; i < ARCHIVE_MIME_TYPES.length; i++) {
            if (mime.equals(ARCHIVE_MIME_TYPES[i])) {
                isArchive = true;
                break;
            }
        }
        return isArchive;
    }

    public static boolean isSecureMime(final String mime) {
        boolean isSecure = false;
        // The same exact match over SECURE_MIME_TYPES; getMimeCategory replaces null before
        // calling this.
        for (int i = 0; i < SECURE_MIME_TYPES.length; i++) {
            if (mime.equals(SECURE_MIME_TYPES[i])) {
                isSecure = true;
                break;
            }
        }
        return isSecure;
    }
}
