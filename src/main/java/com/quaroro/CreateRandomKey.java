package com.quaroro;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Creates a random 8 character key.
 */

public class CreateRandomKey {

	/**
	 * Generates a random 8 character key made of upper case letters and digits
	 * 
	 * @return the random key
	 */
	String generateRandomKey() {
		Random r = new SecureRandom();
		float f = r.nextFloat() * 100 % 100;
		r.setSeed(System.currentTimeMillis());
		String temp = ("" + f);

		// builds a longer digit string out of the random number
		String t1 = temp.replace('.', '5');
		String t2 = t1.replace('0', '2');
		String t3 = t2.substring(3, 5);
		String t4 = t2;
		String t5 = t2.substring(1, 5);
		String c = t4 + t3 + t4 + t5;

		String temp1 = c.substring(1, 3);
		String temp2 = c.substring(6, 8);
		String temp3 = c.substring(10, 12);
		String temp4 = c.substring(12, 14);

		while (Integer.parseInt(temp1) > 26) {
			temp1 = Integer.toString(Integer.parseInt(temp1) - 26);
		}
		while (Integer.parseInt(temp2) > 26) {
			temp2 = Integer.toString(Integer.parseInt(temp2) - 26);
		}
		while (Integer.parseInt(temp3) > 26) {
			temp3 = Integer.toString(Integer.parseInt(temp3) - 26);
		}
		while (Integer.parseInt(temp4) > 26) {
			temp4 = Integer.toString(Integer.parseInt(temp4) - 26);
		}

		// turns each two digit group into an upper case letter, which is then
		// mixed with single digits of the digit string
		int a = Integer.parseInt(temp1) + 65;
		int b = Integer.parseInt(temp2) + 65;
		int d = Integer.parseInt(temp3) + 65;
		int f1 = Integer.parseInt(temp4) + 65;
		String a1 = new Character((char) a).toString();
		String a2 = new Character((char) b).toString();
		String a3 = new Character((char) d).toString();
		String a4 = new Character((char) f1).toString();

		String result = a1 + a2 + c.substring(1, 2) + c.substring(5, 6) + a3
						+ c.substring(7, 8) + c.substring(9, 10) + a4;
		return result;
	}

}
