package com.mitavik.ReceiptCapture;

/** Code Page 
*/
public enum CodePageEnum 
{
	
	/** Null (code page 0)
	*/
	CP_Null(0),
	
	/** Latin (code page 1252)
	*/
	CP_Latin(1252),
	
	/** Cyrillic (code page 1251)
	*/
	CP_Cyrillic(1251),
	
	/** Eastern European (code page 1250)
	*/
	CP_EasternEuropean(1250),
	
	/** Baltic Windows (code page 1257)
	*/
	CP_Baltic(1257),
	
	/** Turkish Windows (code page 1254)
	*/
	CP_Turkish(1254),
	
	/** Latin US MS-DOS (code page 437)
	*/
	CP_US_MSDOS(437),
	
	/** Latin (code page 850)
	*/
	CP_LatinI_MSDOS(850),
	
	/** Russian MS-DOS (code page 866)
	*/
	CP_Russian_MSDOS(866),
	
	/** MS-DOS Baltic (code page 775)
	*/
	CP_Baltic_MSDOS(775),
	
	/** Turkish IBM (code page 857)
	*/
	CP_Turkish_IBM(857),
	
	/** Slavic (code page 852)
	*/
	CP_Slavic_MSDOS(852),
	
	/** Greek Windows (code page 1253)
	*/
	CP_Greek(1253),
	
	/** Greek MS-DOS (code page 737)
	*/
	CP_Greek_737(737),
	
	/** Greek 869 MS-DOS (code page 869)
	*/
	CP_Greek_869(869),
	
	/** Latin ISO (code page 28591)
	*/
	CP_Latin_ISO(28591),
	
	/** Eastern European ISO (code page 28592)
	*/
	CP_EasternEuropean_ISO(28592),
	
	/** Turkish ISO (code page 28593)
	*/
	CP_Turkish_ISO(28593),
	
	/** Baltic ISO (code page 28594)
	*/
	CP_Baltic_ISO(28594),
	
	/** Cyrillic ISO (code page 28595)
	*/
	CP_Cyrillic_ISO(28595),
	
	/** Greek ISO (code page 28597)
	*/
	CP_Greek_ISO(28597),
	
	/** KOI8-R (code page 20866)
	*/
	CP_KOI8(20866),
	
	/** TATAR Windows (code page 5000)
	*/
	CP_Tatar(5000),
	/**
	* TATAR MS-DOS (code page 5001)
	*/
	CP_Tatar_MSDOS(5001),
	/**
	* Roman Macintosh (code page 10000)
	*/
	CP_Roman_Macintosh(10000),
	/**
	* Greek Macintosh (code page 10006)
	*/
	CP_Greek_Macintosh(10006),
	/**
	* Cyrillic Macintosh (code page 10007)
	*/
	CP_Cyrillic_Macintosh(10007),
	/**
	* Ukrainian Macintosh (code page 10017)
	*/
	CP_Ukrainian_Macintosh(10017),
	/**
	* Latin-2 Macintosh (code page 10029)
	*/
	CP_Latin2_Macintosh(10029),
	/**
	* Icelandic Macintosh (code page 10079)
	*/
	CP_Icelandic_Macintosh(10079),
	/**
	* Turkish Macintosh (code page 10081)
	*/
	CP_Turkish_Macintosh(10081),
	/**
	* Croatian Macintosh (code page 10082)
	*/
	CP_Croatian_Macintosh(10082),
	/**
	* Armenian Windows (code page 5002)
	*/
	CP_Armenian(5002),
	/**
	* Armenian MS-DOS (code page 5003)
	*/
	CP_Armenian_MSDOS(5003),
	/**
	* Armenian Macintosh (code page 5004)
	*/
	CP_Armenian_Macintosh(5004),
	/**
	* Hebrew Windows (code page 1255)
	*/
	CP_Hebrew(1255),
	/**
	* Hebrew MS-DOS (code page 862)
	*/
	CP_Hebrew_MSDOS(862),
	/**
	* Hebrew Macintosh (code page 10005)
	*/
	CP_Hebrew_Macintosh(10005),
	/**
	* Hebrew ISO (code page 28598)
	*/
	CP_Hebrew_ISO(28598),
	/**
	* Latin-5 ISO (code page 28599)
	*/
	CP_Latin5_ISO(28599),
	/**
	* Cyrillic MS-DOS (code page 855)
	*/
	CP_Cyrillic_MSDOS(855),
	/**
	* Bashkir(code page 5006)
	*/
	CP_Bashkir(5006),
	/**
	* Chinese Simplified GB (code page 936)
	*/
	CP_Chinese_Simpl_GB(936),
	/**
	* Chinese Simplified Macintosh (code page 10008)
	*/
	CP_Chinese_Simpl_Mac(10008),
	/**
	* Chinese Traditional (Big5) (code page 950)
	*/
	CP_Chinese_Trad_Big(950),
	/**
	* Chinese Traditional Macintosh (code page 10002)
	*/
	CP_Chinese_Trad_Mac(10002),
	/**
	* Japan Macintosh (code page 10001)
	*/
	CP_Japan_Mac(10001),
	/**
	* Japan Shift-JIS (code page 932)
	*/
	CP_Japan_SJIS(932),
	/**
	* Korean (code page 949)
	*/
	CP_Korean(949),
	/**
	* Korean Johab (code page 1361)
	*/
	CP_Korean_Johab(1361),
	/**
	* Korean Macintosh (code page 10003)
	*/
	CP_Korean_Mac(10003),
	/**
	* Mathematical (code page 5007)
	*/
	CP_Mathematical(5007),
	/**
	* Digits (code page 5008)
	*/
	CP_Digits(5008),
	/**
	* Thai (code page 874)
	*/
	CP_Thai(874),
	/**
	* Thai Macintosh (code page 10021)
	*/
	CP_Thai_Macintosh(10021),
	/** 
	* Vietnamese (code page 1258)
	*/
	CP_Vietnamese(1258);

	/**
	 * The code page number from the constructor. findByValue matches on it, so each constant must
	 * keep a distinct value, or later duplicates can never be found.
	 */
	private final int value;

	/** Gets value of enum
	*/
	public int getValue()
	{
		return value;
	}

	/**
	 * Constants are built only from the literals above. Each literal is the code page number shown
	 * in that constant's comment.
	 */
	CodePageEnum(int _value)
	{
		this.value = _value;
	}
			
	/**
	 * Turns a code page number back into its constant by checking every constant in declaration
	 * order. For example, 1251 gives CP_Cyrillic. Any number not listed, including a negative one,
	 * throws an IllegalArgumentException with no message.
	 */
	protected static CodePageEnum findByValue(int _value) throws IllegalArgumentException
	{
    	// values() returns a new array on each call, so nothing is shared between lookups.
    	CodePageEnum[] values = CodePageEnum.values();
    	for (int i = 0; i < values.length; i++)
    		if (values[i].value == _value)
    			return values[i];
    		// This is outside the loop body and is reached only after no constant matched.
    		throw new IllegalArgumentException();
	}
}
