package com.fenberel.android;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the web service's replies: a DOM of the whole reply, and the text of a record's fields.
 */
public class XMLParser {

	/**
	 * Parses the reply; returns null when it is not well-formed XML (an empty cache is " ").
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLParser", "reply is not XML: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the first element named tagName inside item, "" when there is none.
	 */
	public String getValue(Element item, String tagName) {
		NodeList nodes = item.getElementsByTagName(tagName);
		return getElementValue(nodes.item(0));
	}

	/**
	 * The text of the node, "" for null.
	 */
	public String getElementValue(Node node) {
		if (node == null || node.getTextContent() == null)
			return "";
		return node.getTextContent();
	}
}
