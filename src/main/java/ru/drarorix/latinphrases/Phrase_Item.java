package ru.drarorix.latinphrases;

/**
 * One phrase. itemId is the table _id in letter lists but the result index in search results.
 */
public class Phrase_Item {

	public int itemId;
	public String item_latin_text;
	public String item_rus_text;

	/**
	 * Simple constructor to initialize all the fields
	 * 
	 * @param id
	 *            - The Phrase item ID.
	 * @param item_latin
	 *            - The Phrase item's Latin text.
	 * @param item_rus
	 *            - The Phrase item's Russian text.
	 */

	public Phrase_Item(int id, String item_latin, String item_rus) {
		this.itemId = id;
		this.item_latin_text = item_latin;
		this.item_rus_text = item_rus;
	}

}
