#!/usr/bin/env bash
# Called by the pom: unzips each AAR (classes.jar into classes/, res/ to aapt) and makes R and the
# compiled resources with Debian's aapt. Arguments: the build dir, framework-res.apk.
set -e
B="$(mkdir -p "$1" && cd "$1" && pwd)"; G="$B/generated-sources/r"
mkdir -p "$B/classes" "$G"
S=(); P=()
for a in "$B"/aar/*.aar; do
    d="${a%.aar}"
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && (cd "$B/classes" && unzip -qo "$d/classes.jar")
    if [ -d "$d/res" ]; then
        S+=(-S "$d/res")
        P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
    -A src/main/assets -I "$2" -F "$B/resources.ap_" -J "$G" --extra-packages "$(IFS=:; echo "${P[*]}")"
# The committed com.britetec.spark.Manifest is the project's own.
rm -f "$G/com/britetec/spark/Manifest.java"
