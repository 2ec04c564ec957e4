#!/usr/bin/env bash
# The build's Android step, run by Maven in generate-sources:
#  1. unpacks each AAR that Maven copied to target/aars: its classes onto the class path
#     (target/classes, or target/test-classes for the test-only androidx.test monitor), its res/
#     rewritten where Debian's aapt 1 can't read newer resource syntax;
#  2. compiles src/main/res with the AARs' res/ into one resource apk (target/resources.ap_) and
#     writes R.java for the app's package, the extra packages below and each AAR's own package;
#  3. builds the stand-in for the native library "aiimage" (stubs/native) with the machine's gcc
#     and the JDK's jni.h into target/native, which runs and tests name in java.library.path.
# Fails the build when aapt or gcc fails.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.miribex.instasquare
# Packages whose R the program's classes import besides the app's own.
EXTRA="app.resids2 com.garnobex.ai com.miribex.doodle com.miribex.libcollage com.miribex.libsticker com.wang.avi com.yalantis.ucrop org.obvivex.systext squareres"

mkdir -p $T/generated-sources/r $T/classes $T/test-classes $T/aar

for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  case "$name" in monitor-*|espresso-*) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 refuses: <id name=".."/>, format on an android: attr, and @id/ of an id declared later.
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
      s/"\@id\//"\@+id\//g;'
  fi
  touch "$dir/.done"
done

# The native stand-in, rebuilt when its source is newer.
NATIVE_SRC=stubs/native/aiimage.c
NATIVE_LIB=$T/native/libaiimage.so
if [ ! -f $NATIVE_LIB ] || [ $NATIVE_SRC -nt $NATIVE_LIB ]; then
  JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  mkdir -p $T/native
  gcc -shared -fPIC -O2 -pthread -I"$JDK/include" -I"$JDK/include/linux" $NATIVE_SRC -o $NATIVE_LIB
fi

# The resource apk and R, rebuilt when a resource, the manifest or an AAR is newer than the apk.
APK=$T/resources.ap_
if [ -f $APK ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets $T/aars scripts/prepare.sh -newer $APK -print -quit 2>/dev/null)" ]; then
  exit 0
fi
args=(-S src/main/res)
packages=($EXTRA)
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -m -F $APK.tmp -J $T/generated-sources/r \
  --custom-package $APP_PACKAGE --extra-packages "$(IFS=:; echo "${packages[*]}")"
mv $APK.tmp $APK
