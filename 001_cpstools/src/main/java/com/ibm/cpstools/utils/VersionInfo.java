package com.ibm.cpstools.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Version information of this build. The text comes from the Implementation-Title and
 * Implementation-Version of the jar manifest; when the classes run unpackaged the same text is
 * read from the resource com/ibm/cpstools/utils/version.properties. The version looks like
 * "2.8.0 v261217": the version number, then the release token whose digits are the release date
 * as yymmdd.
 */
public class VersionInfo {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private static final String RESOURCE = "version.properties";
	private static Properties buildProperties;

	private VersionInfo() {
	}

	/**
	 * @param pkg a package name, e.g. "com.ibm.cpstools.zCP3000"
	 * @return the full version text of the build, e.g. "2.8.0 v261217"; never null or empty
	 */
	public static String getVersionInfoLong(String pkg) {
		return versionOf(findPackage(pkg, null));
	}

	/**
	 * @param pkg a package name
	 * @return the version number alone, the first token of the version text, e.g. "2.8.0"
	 */
	public static String getVersion(String pkg) {
		return getVersionInfoLong(pkg).trim().split("\\s+")[0];
	}

	/**
	 * @param pkg a package name
	 * @return { title, build id, release }: [0] the implementation title, [1] the build id of
	 *         at least 8 characters (release token first, e.g. "v261217-2.8.0"), [2] the release
	 *         shown to the user, e.g. "2.8.0 v261217"
	 */
	public static String[] getGitSource(String pkg) {
		return gitSource(findPackage(pkg, null));
	}

	/**
	 * Same as {@link #getGitSource(String)}, looking the package up in the given packages first.
	 */
	public static String[] getGitSource(String pkg, Package[] pkgs) {
		return gitSource(findPackage(pkg, pkgs));
	}

	private static String[] gitSource(Package p) {
		String release = versionOf(p);
		String title = (p != null && p.getImplementationTitle() != null) ? p.getImplementationTitle()
				: buildProperty("title");
		String[] tokens = release.trim().split("\\s+");
		String build = tokens[tokens.length - 1];
		if (tokens.length > 1) {
			build += "-" + tokens[0];
		}
		return new String[] { title, build, release };
	}

	/**
	 * The named package when it is defined and carries a manifest version, else this class's own
	 * package (all parts ship in one jar), else null.
	 */
	private static Package findPackage(String pkg, Package[] pkgs) {
		if (pkgs != null) {
			for (Package p : pkgs) {
				if (p.getName().equals(pkg) && p.getImplementationVersion() != null) {
					return p;
				}
			}
		}
		ClassLoader cl = VersionInfo.class.getClassLoader();
		Package p = (pkg == null || cl == null) ? null : cl.getDefinedPackage(pkg);
		if (p != null && p.getImplementationVersion() != null) {
			return p;
		}
		p = VersionInfo.class.getPackage();
		return (p != null && p.getImplementationVersion() != null) ? p : null;
	}

	private static String versionOf(Package p) {
		if (p != null && p.getImplementationVersion().trim().length() > 0) {
			return p.getImplementationVersion().trim();
		}
		return buildProperty("version");
	}

	private static synchronized String buildProperty(String key) {
		if (buildProperties == null) {
			Properties props = new Properties();
			try (InputStream is = VersionInfo.class.getResourceAsStream(RESOURCE)) {
				if (is == null) {
					throw new IllegalStateException("Missing resource " + RESOURCE + " of package "
							+ VersionInfo.class.getPackage().getName());
				}
				props.load(is);
			} catch (IOException ioe) {
				throw new IllegalStateException("Cannot read " + RESOURCE + ": " + ioe);
			}
			buildProperties = props;
		}
		String value = buildProperties.getProperty(key, "").trim();
		if (value.length() == 0) {
			throw new IllegalStateException("No " + key + " in " + RESOURCE);
		}
		return value;
	}
}
