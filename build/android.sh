#!/usr/bin/env bash
# Android part of the Maven build (run at generate-sources by exec-maven-plugin, from the project folder):
# unpacks the AARs that dependency:build-classpath listed, puts their classes on the class path,
# links the app's and the libraries' resources with aapt 1 into R (final ids) and a resource
# package for Robolectric, and writes each library package's R from its R.txt.
set -euo pipefail
framework=$1
t=target
gen=$t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/aapt/assets $gen
rm -rf $gen/* $t/aapt/res

# build-classpath writes no trailing newline: add one so the last entry is read
list() { { cat "$1"; echo; } | tr ':' '\n' | grep -v '^$' || true; }
list $t/aars-main.txt > $t/aapt/main.lst
list $t/aars-test.txt > $t/aapt/test.lst

resdirs=()
while read -r aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -x 'jni/*' 'prefab/*' -d "$dir" 2>/dev/null || [ $? -eq 11 ]
    out=$t/classes
    grep -qxF "$aar" $t/aapt/main.lst || out=$t/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$out" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 does not read some newer resource syntax: link a rewritten copy
    mkdir -p $t/aapt/res/$name
    cp -r "$dir/res/." $t/aapt/res/$name/
    find $t/aapt/res/$name -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
      -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
      -e 's|"@id/|"@+id/|g' {} +
    resdirs+=(-S $t/aapt/res/$name)
  fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." $t/aapt/assets/; fi
done < $t/aapt/test.lst

echo "$PWD/$t/classes:$(cat $t/jars.txt)" > $t/cp.txt

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A $t/aapt/assets \
  -I "$framework" -J $gen --output-text-symbols $t/aapt -F $t/aapt/resources.ap_

# library R classes: the names of each AAR's R.txt with the values of the app's R.txt
for rtxt in $t/aar/*/R.txt; do
  dir=$(dirname "$rtxt")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.sellatec ] && echo "$pkg $rtxt"
done | sort | awk -v gen=$gen -v app=$t/aapt/R.txt '
  BEGIN { while ((getline l < app) > 0) { split(l, f, " "); v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[f[2] " " f[3]] = v; typ[f[2] " " f[3]] = f[1] } }
  function flush(   k, n, i, parts, path) {
    if (cur == "") return
    path = gen "/" cur; gsub(/\./, "/", path); system("mkdir -p " path)
    path = path "/R.java"
    print "package " cur ";\npublic final class R {" > path
    for (k in kinds) {
      print "  public static final class " k " {" > path
      n = split(body[k], parts, "\n")
      for (i = 1; i <= n; i++) if (parts[i] != "") print parts[i] > path
      print "  }" > path
    }
    print "}" > path; close(path)
    delete kinds; delete body; delete seen
  }
  { if ($1 != cur) { flush(); cur = $1 }
    while ((getline l < $2) > 0) {
      split(l, f, " "); key = f[2] " " f[3]
      if (!(key in val) || (key in seen)) continue
      seen[key] = 1; kinds[f[2]] = 1
      body[f[2]] = body[f[2]] "    public static " typ[key] " " f[3] " = " (typ[key] == "int[]" ? "new int[]" : "") val[key] ";\n"
    }
    close($2) }
  END { flush() }'
