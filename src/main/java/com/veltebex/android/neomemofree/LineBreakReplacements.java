package com.veltebex.android.neomemofree;

/**
 * 文字幅・かな変換表. Despite the name it holds no line breaks: originals/escaped (= keysA/valuesB)
 * pair half-width ASCII and the space with their full-width forms; keysC, valuesD and valuesE are
 * parallel half-width katakana, katakana and hiragana. The replace passes apply the pairs in array
 * order, so the two-character voiced forms come before their base letters.
 */
class LineBreakReplacements {
	/** 半角文字(空白と0x21-0x7E) */
	final String[] originals = new String[95];
	/** 全角文字(U+3000とU+FF01-FF5E) */
	final String[] escaped = new String[95];
	final String[] keysA = originals;
	final String[] valuesB = escaped;
	/** 半角カナ */
	final String[] keysC = {
		"ｶﾞ", "ｷﾞ", "ｸﾞ", "ｹﾞ", "ｺﾞ", "ｻﾞ", "ｼﾞ", "ｽﾞ", "ｾﾞ", "ｿﾞ", "ﾀﾞ", "ﾁﾞ", "ﾂﾞ",
		"ﾃﾞ", "ﾄﾞ", "ﾊﾞ", "ﾋﾞ", "ﾌﾞ", "ﾍﾞ", "ﾎﾞ", "ﾊﾟ", "ﾋﾟ", "ﾌﾟ", "ﾍﾟ", "ﾎﾟ", "ｳﾞ",
		"ｱ", "ｲ", "ｳ", "ｴ", "ｵ", "ｶ", "ｷ", "ｸ", "ｹ", "ｺ", "ｻ", "ｼ", "ｽ",
		"ｾ", "ｿ", "ﾀ", "ﾁ", "ﾂ", "ﾃ", "ﾄ", "ﾅ", "ﾆ", "ﾇ", "ﾈ", "ﾉ", "ﾊ",
		"ﾋ", "ﾌ", "ﾍ", "ﾎ", "ﾏ", "ﾐ", "ﾑ", "ﾒ", "ﾓ", "ﾔ", "ﾕ", "ﾖ", "ﾗ",
		"ﾘ", "ﾙ", "ﾚ", "ﾛ", "ﾜ", "ｦ", "ﾝ", "ｧ", "ｨ", "ｩ", "ｪ", "ｫ", "ｬ",
		"ｭ", "ｮ", "ｯ", "ｰ", "｡", "｢", "｣", "､", "･", "ﾞ", "ﾟ",
	};
	/** 全角カナ */
	final String[] valuesD = {
		"ガ", "ギ", "グ", "ゲ", "ゴ", "ザ", "ジ", "ズ", "ゼ", "ゾ", "ダ", "ヂ", "ヅ",
		"デ", "ド", "バ", "ビ", "ブ", "ベ", "ボ", "パ", "ピ", "プ", "ペ", "ポ", "ヴ",
		"ア", "イ", "ウ", "エ", "オ", "カ", "キ", "ク", "ケ", "コ", "サ", "シ", "ス",
		"セ", "ソ", "タ", "チ", "ツ", "テ", "ト", "ナ", "ニ", "ヌ", "ネ", "ノ", "ハ",
		"ヒ", "フ", "ヘ", "ホ", "マ", "ミ", "ム", "メ", "モ", "ヤ", "ユ", "ヨ", "ラ",
		"リ", "ル", "レ", "ロ", "ワ", "ヲ", "ン", "ァ", "ィ", "ゥ", "ェ", "ォ", "ャ",
		"ュ", "ョ", "ッ", "ー", "。", "「", "」", "、", "・", "゛", "゜",
	};
	/** ひらがな */
	final String[] valuesE = {
		"が", "ぎ", "ぐ", "げ", "ご", "ざ", "じ", "ず", "ぜ", "ぞ", "だ", "ぢ", "づ",
		"で", "ど", "ば", "び", "ぶ", "べ", "ぼ", "ぱ", "ぴ", "ぷ", "ぺ", "ぽ", "ゔ",
		"あ", "い", "う", "え", "お", "か", "き", "く", "け", "こ", "さ", "し", "す",
		"せ", "そ", "た", "ち", "つ", "て", "と", "な", "に", "ぬ", "ね", "の", "は",
		"ひ", "ふ", "へ", "ほ", "ま", "み", "む", "め", "も", "や", "ゆ", "よ", "ら",
		"り", "る", "れ", "ろ", "わ", "を", "ん", "ぁ", "ぃ", "ぅ", "ぇ", "ぉ", "ゃ",
		"ゅ", "ょ", "っ", "ー", "。", "「", "」", "、", "・", "゛", "゜",
	};

	LineBreakReplacements() {
		originals[0] = " ";
		escaped[0] = "\u3000";
		for (int i = 1; i < originals.length; i++) {
			originals[i] = String.valueOf((char) (0x20 + i));
			escaped[i] = String.valueOf((char) (0xFF00 + i));
		}
	}
}
