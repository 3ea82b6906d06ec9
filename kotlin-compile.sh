#!/usr/bin/env bash
# Build step run by Maven (compile): compiles the Kotlin sources with the Kotlin compiler that
# the build copied to target/kotlinc. It writes to its own folder and then copies into
# target/classes, because kotlinc can't see nested classes (such as the AAR classes'
# TaskStackBuilder.SupportParentable) in the folder that it writes to.
set -euo pipefail
target=$1 classpath=$2
out=$target/kotlin-classes
rm -rf "$out"
java -cp "$target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -jvm-target 17 -module-name demo -Xskip-metadata-version-check \
  -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@androidx.annotation:warn \
  -Xplugin="$target/kotlinc/kotlin-android-extensions.jar" \
  -P plugin:org.jetbrains.kotlin.android:package=com.ralvovio.demo \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$(pwd)/src/main/res" \
  -cp "$classpath" -d "$out" src/main/java stubs/java "$target/generated-sources/r"
cp -r "$out/." "$target/classes/"
