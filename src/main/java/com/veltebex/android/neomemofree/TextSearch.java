package com.veltebex.android.neomemofree;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列の検索結果のオフセットの記録を返す為のstaticクラス。
 * これは検索種別(順方向検索、逆方向検索)、検索方式(大文字小文字の区別、正規表現など)によって様々に
 * 数が増えるため、それに伴う数のかけ算的処理の簡素化のために使います。
 * また、検索結果自体は要素数4のint配列として戻します。（指定文字列がない場合はnull）
 * 順に、見つけた文字列のある先頭行番号、その位置の(行の先頭からの)文字オフセット、
 * 見つけた文字列の終了行番号、終了文字オフセットとなります。
 */
public class TextSearch {

	//--- 通常検索（正規表現）系 -----------------------------------------------------
	/**
	 * 次のテキストを正規表現で検索します。
	 * @param list	テキスト行を納めたリスト
	 * @param index	カーソルが含まれる「行」のインデクス
	 * @param cursor	行の先頭からのカーソルの位置（0始まり）
	 * @param pattern_text	正規表現検索文字列
	 * @return 要素数4のint配列。見つけた文字列のある先頭行番号、その位置の(行の先頭からの)文字オフセット、終了行番号、終了文字オフセットとなります。hitがない場合はnull
	 */
	public static int[] findNext (ArrayList list, int index, int cursor, String pattern_text) {
		
		// カーソル位置から正規表現による検索を開始する。
		TextLine tsd = (TextLine) list.get(index);
		// Each list element must be a TextLine, and the row text is read from its
		// text.
		String line = tsd.text;
		// The pattern is compiled once per call. An invalid pattern throws PatternSyntaxException
		// to the caller.
		Pattern pattern = Pattern.compile(pattern_text);
		Matcher matcher = pattern.matcher(line);
		// find(cursor) throws IndexOutOfBoundsException when cursor is negative or past the line
		// length.
		if (matcher.find(cursor)) {
			// 見つかった。
			return new int[] {index, matcher.start(), index, matcher.end()};
		} else {
			// 見つからなかった。次の行の0文字目から最後尾までを検索する。
			int max = list.size();
			// Matches never cross rows, so every result has equal start and end rows.
			for (int i=index + 1; i<max; i++) {
				tsd = (TextLine) list.get(i);
				line = tsd.text;
				matcher = pattern.matcher(line);
				if (matcher.find()) {
					// 見つかった。
					return new int[] {i, matcher.start(), i, matcher.end()};
				}
			}
			// 最後まで見つからなかった場合、0行から折り返して検索する。
			for (int j=0; j<=index; j++) {
				// The wrap pass rescans the cursor row from column 0. Example: row "abcabc",
				// pattern "abc", cursor 4, no later rows: the wrap pass returns {index, 0, index,
				// 3}.
				tsd = (TextLine) list.get(j);
				line = tsd.text;
				matcher = pattern.matcher(line);
				if (matcher.find()) {
					// 見つかった。
					return new int[] {j, matcher.start(), j, matcher.end()};
				}
			}
		}
		
		// 一番下まで行って、折り返して検索を続けたのに見つからないなら。
		return null;
	}
	
	/**
	 * Finds the last match ending at or before cursor on the cursor row. It then tries earlier
	 * rows, then wraps from the bottom row.
	 */
	public static int[] findPrevious (ArrayList list, int index, int cursor, String pattern_text) {
		
		// カーソル位置まで最後に当たった範囲を返す検索
		TextLine tsd = (TextLine) list.get(index);
		String line = tsd.text;
		Pattern pattern = Pattern.compile(pattern_text);
		// region(0, cursor) keeps any match from passing the cursor. A cursor past the line length
		// throws IndexOutOfBoundsException.
		Matcher matcher = pattern.matcher(line).region(0, cursor);
		if (matcher.find()) {
			// 同じ行で行く。
			return lastMatch(matcher, index, cursor);
		} else {
			// 次の行をさかのぼる。
			for (int i=index - 1; i>-1; i--) {
				tsd = (TextLine) list.get(i);
				line = tsd.text;
				// char_number is used as the region end, so rescans cover the whole row.
				int char_number = line.length();
				matcher = pattern.matcher(line);
				if (matcher.find()) {
					// 見つかった。
					return lastMatch(matcher, i, char_number);
				}
			}
			// 0行目までさかのぼって終わった場合、一番下から折り返して検索する。
			for (int k=list.size() - 1; k>=index; k--) {
				// The wrap pass stops at the cursor row, which is scanned in full, so a match
				// after the cursor can be returned here.
				tsd = (TextLine) list.get(k);
				line = tsd.text;
				int char_number = line.length();
				matcher = pattern.matcher(line);
				if (matcher.find()) {
					// 見つかった。
					return lastMatch(matcher, k, char_number);
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Given a matcher that has just found a match in row, returns the last match that starts at or
	 * after it and ends by limit. Each rescan starts at the previous end (one past it after an empty
	 * match), so the last non-overlapping match wins, and an empty match found again ends the scan.
	 * Example: "ababab", pattern "ab", limit 5: it finds 0..2 and 2..4, and 4..6 exceeds the region,
	 * so the result is 2..4.
	 */
	private static int[] lastMatch(Matcher matcher, int row, int limit) {
		int begin = matcher.start();
		int end = matcher.end();
		matcher.region(Math.min(begin == end ? end + 1 : end, limit), limit);
		while (matcher.find() && (matcher.start() != begin || matcher.end() != end)) {
			begin = matcher.start();
			end = matcher.end();
			matcher.region(Math.min(begin == end ? end + 1 : end, limit), limit);
		}
		return new int[] {row, begin, row, end};
	}

	//--- リテラル検索系 ---------------------------------------------------------
	/**
	 * 次のテキストをリテラルで検索します。
	 * @param list	テキスト行を納めたリスト
	 * @param index	カーソルが含まれる「行」のインデクス
	 * @param cursor	行の先頭からのカーソルの位置（0始まり）
	 * @param search_text	リテラル検索文字列
	 * @param case_flag	大文字小文字の区別指定。trueで大文字と小文字を区別する。
	 * @return 要素数4のint配列。見つけた文字列のある先頭行番号、その位置の(行の先頭からの)文字オフセット、終了行番号、終了文字オフセットとなります。hitがない場合はnull
	 */
	public static int[] findNext (ArrayList list, int index, int cursor, String search_text, boolean case_flag) {
		
		// カーソル位置からリテラルによる検索を開始する。
		int length = search_text.length();	// 検索文字列の長さ
		TextLine tsd = (TextLine) list.get(index);
		String line = tsd.text;
		// search_text is lowercased once and reused for later rows, so only the rows need
		// converting.
		if (!case_flag) {
			// 大文字小文字を区別しない
			line = line.toLowerCase();
			search_text = search_text.toLowerCase();
		}
		// indexOf returns -1 for a cursor past the end instead of throwing. An empty search_text
		// gives a zero-length range. Example: "Foo foo", search "foo", case_flag false, cursor 1
		// returns {index, 4, index, 7}.
		int offset = line.indexOf(search_text, cursor);
		if (offset > -1) {
			// 見つかった。
			return new int[] {index, offset, index, offset + length};
		} else {
			// 見つからなかった。次の行の0文字目から最後尾までを検索する。
			int max = list.size();
			String rest_of_line;
			for (int i=index + 1; i<max; i++) {
				tsd = (TextLine) list.get(i);
				rest_of_line = tsd.text;
				if (!case_flag) {
					// 大文字小文字を区別しない
					rest_of_line = rest_of_line.toLowerCase();
				}
				offset = rest_of_line.indexOf(search_text);
				if (offset > -1) {
					// 見つかった。
					return new int[] {i, offset, i, offset + length};
				}
			}
			// 最後まで見つからなかった場合、0行から折り返して検索する。
			for (int j=0; j<=index; j++) {
				// The wrap pass rescans the cursor row from column 0.
				tsd = (TextLine) list.get(j);
				rest_of_line = tsd.text;
				if (!case_flag) {
					// 大文字小文字を区別しない
					rest_of_line = rest_of_line.toLowerCase();
				}
				offset = rest_of_line.indexOf(search_text);
				if (offset > -1) {
					// 見つかった。
					return new int[] {j, offset, j, offset + length};
				}
			}
		}
		
		// 一番下まで行って、折り返して検索を続けたのに見つからないなら。
		return null;
	}
	
	public static int[] findPrevious (ArrayList list, int index, int cursor, String search_text, boolean case_flag) {
		
		// カーソル位置により最後に当たった範囲を返す検索
		int length = search_text.length();	// 検索文字列の長さ
		TextLine tsd = (TextLine) list.get(index);
		String line = tsd.text;
		if (!case_flag) {
			// 大文字小文字を区別しない
			line = line.toLowerCase();
			search_text = search_text.toLowerCase();
		}
		// lastIndexOf finds a start at or before cursor, so the hit may extend past the cursor.
		// Example: "abcabc", "abc", cursor 3 gives 3..6.
		int offset = line.lastIndexOf(search_text, cursor);
		if (offset > -1) {
			return new int[] {index, offset, index, offset + length};
		} else {
			// 次の行をさかのぼる。
			String rest_of_line;
			// Earlier rows take their last occurrence in the row.
			for (int i=index - 1; i>-1; i--) {
				tsd = (TextLine) list.get(i);
				rest_of_line = tsd.text;
				if (!case_flag) {
					// 大文字小文字を区別しない
					rest_of_line = rest_of_line.toLowerCase();
				}
				offset = rest_of_line.lastIndexOf(search_text);
				if (offset > -1) {
					// 見つかった。
					return new int[] {i, offset, i, offset + length};
				}
			}
			// 0行目までさかのぼって終わった場合、一番下から折り返して検索する。
			for (int k=list.size() - 1; k>=index; k--) {
				// The wrap pass runs from the last row down to the cursor row inclusive.
				tsd = (TextLine) list.get(k);
				rest_of_line = tsd.text;
				if (!case_flag) {
					// 大文字小文字を区別しない
					rest_of_line = rest_of_line.toLowerCase();
				}
				offset = rest_of_line.lastIndexOf(search_text);
				if (offset > -1) {
					// 見つかった。
					return new int[] {k, offset, k, offset + length};
				}
			}
		}
		
		return null;
	}

}
