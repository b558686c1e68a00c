// Stand-in for the socialauth-android sample's sign-in screen (not available here): it holds the
// provider position that CustomAdapter records when a sign-in starts.
package org.brickred.customui;

public class CustomUI {

	public static int pos;
}
