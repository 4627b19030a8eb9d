package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Finding the members of the generated classes by their names. */
public class ReflectionUtilsTest {

	public static class Parent {
		public int mWD_Nom;
	}

	public static class Enfant extends Parent {
		public int mWD_Age;
	}

	@Test
	public void aMemberNoClassDeclaresIsNotFound() {
		assertNull(ReflectionUtils.findFieldDefault(Enfant.class, "mWD_Absent"));
	}
}
