package util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

/**
 * A program for strictly parsing out the "package" keyword from a Java source file.
 * 
 */
public class ParsePackage {

	/**
	 * Main method for running this program as a standalone application.
	 * @param args
	 */
	public static void main(String[] args) {

		for (int i = 0; i < args.length; ++i) {
			try (InputStreamReader isr = new InputStreamReader(
						new FileInputStream(args[i]))) {

				BufferedReader br = new BufferedReader(isr);
				StreamTokenizer st = new StreamTokenizer(br);
				st.slashSlashComments(true);
				st.slashStarComments(true);
				st.commentChar('#');

				for (int token = st.nextToken(); token != StreamTokenizer.TT_EOF; token = st
						.nextToken()) {
					// '.' is a number character, which a word may hold, so a dotted name prints
					// whole, e.g. "velnero.util".
					if (token == StreamTokenizer.TT_WORD
							&& st.sval.equals("package")) {
						if (st.nextToken() == StreamTokenizer.TT_WORD) {
							System.out.println(st.sval);
							break;
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Exception: " + e);
			}
		}
	}
}
