package ru.drarorix.latinphrases;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
