package com.lormevo;

/**
 * Duck interface mixed into the world's save properties, holding the
 * LormeVo identity and integrity data.
 */
public interface LormeVoWorldProperties {

	/**
	 * Accessors are prefixed with the mod id so they cannot clash with members of the class they
	 * are mixed into.
	 */
	boolean lormevo$isLormeVo();
	void    lormevo$setLormeVo(boolean value);

	String  lormevo$getWorldId();
	void    lormevo$setWorldId(String value);

	String  lormevo$getStamp();
	void    lormevo$setStamp(String value);

	/**
	 * This is a plain long counter kept with the stamp.
	 */
	long    lormevo$getCounter();
	void    lormevo$setCounter(long value);

	boolean lormevo$isCheated();
	void    lormevo$setCheated(boolean value);
}
