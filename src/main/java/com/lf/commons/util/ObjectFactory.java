package com.lf.commons.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * Reflection helpers: creating objects by class name and comparing objects field by field.
 */
public final class ObjectFactory
{
	private ObjectFactory()
	{
	}

	/**
	 * Compares two objects by their attributes: both are <code>null</code>, or they have the same
	 * class and all non-static fields (including inherited ones; arrays by content) are equal.
	 * @param a The first object
	 * @param b The second object
	 * @return Whether the objects are equal
	 */
	public static boolean equalAttributes(Object a, Object b)
	{
		if(a == b) return true;
		// The classes must match exactly, so an instance of a subclass never equals one of its
		// superclass.
		if(a == null || b == null || a.getClass() != b.getClass()) return false;
		try {
			// Walks up to Object, so private inherited fields count. Same-named fields in
			// different classes are compared separately.
			for(Class<?> c = a.getClass(); c != null; c = c.getSuperclass()) {
				for(Field field : c.getDeclaredFields()) {
					if(Modifier.isStatic(field.getModifiers())) continue;
					// On a class in a module that is not opened, setAccessible throws
					// InaccessibleObjectException, which is not caught here.
					field.setAccessible(true);
					// deepEquals compares arrays, including nested ones, by content. Other values
					// use their own equals, not this attribute comparison.
					if(!Objects.deepEquals(field.get(a), field.get(b))) return false;
				}
			}
			return true;
		} catch(IllegalAccessException e) {
			throw new IllegalStateException("Fields of " + a.getClass().getName() + " not readable", e);
		}
	}

	/** Same as {@link #equalAttributes(Object, Object)}. */
	public static boolean areEqual(Object a, Object b) { return equalAttributes(a, b); }

	/**
	 * Creates an instance of a class by a public constructor.
	 * @param quiet <code>true</code> to return <code>null</code> on failure instead of throwing
	 * @param className The fully qualified class name
	 * @param types The constructor's parameter types, <code>null</code> to pick the first public
	 * constructor the arguments fit
	 * @param args The constructor arguments
	 * @return The new instance (<code>null</code> on failure if quiet)
	 * @throws IllegalArgumentException On failure if not quiet
	 */
	public static Object createInstance(boolean quiet, String className, Class<?>[] types, Object[] args)
	{
		try {
			Class<?> cls = Class.forName(className);
			// Needs the exact declared parameter types of a public constructor; no conversion is
			// tried.
			if(types != null) return cls.getConstructor(types).newInstance(args);
			// getConstructors returns no fixed order, so if several constructors fit, which one is
			// chosen is not fixed.
			for(Constructor<?> constructor : cls.getConstructors()) {
				if(fits(constructor.getParameterTypes(), args)) return constructor.newInstance(args);
			}
			throw new NoSuchMethodException("No constructor of " + className + " fits the arguments");
		} catch(Exception e) {
			// Quiet mode covers every failure: unknown class, no fitting constructor, and an
			// exception thrown by the constructor itself.
			if(quiet) return null;
			throw new IllegalArgumentException("Cannot create " + className, e);
		}
	}

	private static boolean fits(Class<?>[] types, Object[] args)
	{
		if(types.length != args.length) return false;
		for(int i = 0; i < types.length; i++) {
			// A primitive parameter type is replaced by its wrapper, e.g. int by Integer, so a
			// boxed argument fits it.
			Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
			// Null fits any reference parameter but never a primitive one. There is no widening:
			// an Integer does not fit a long parameter.
			if(args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
		}
		return true;
	}
}
