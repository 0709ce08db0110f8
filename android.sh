#!/bin/sh
# Android build steps that Maven has no plug-in for.
#   android.sh classes <target>
#       unzip each AAR in <target>/aars and put its classes.jar into <target>/classes
#   android.sh res <target> <module name> <manifest> <res dir> <extra packages, colon separated>
#       unzip each AAR in <target>/aars, run aapt over the module's res/ and the AARs' res/
#       (R sources into <target>/generated-sources/r, resource apk <target>/<module>.ap_),
#       and put the classes of the test-only AARs in <target>/test-aars into <target>/test-classes
set -e
mode=$1; target=$2
unpack() { # $1 aar folder -> $2 unpacked root
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar"); fi
    done
}
unpack "$target/aars" "$target/aar"
if [ "$mode" = classes ]; then
    mkdir -p "$target/classes"
    for d in "$target"/aar/*/; do
        [ -f "$d/classes.jar" ] && (cd "$target/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
    done
    exit 0
fi
module=$3; manifest=$4; res=$5; extra=$6
args=""
for d in "$target"/aar/*/; do
    if [ -d "$d/res" ]; then args="$args -S $d/res"; fi
    if [ -f "$d/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && extra="$extra:$pkg"
    fi
done
mkdir -p "$target/generated-sources/r"
assets="$(dirname "$res")/assets"; aargs=""
[ -d "$assets" ] && aargs="-A $assets"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" $aargs $args \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/$module.ap_" --extra-packages "${extra#:}"
unpack "$target/test-aars" "$target/test-aar"
mkdir -p "$target/test-classes"
for d in "$target"/test-aar/*/; do
    [ -f "$d/classes.jar" ] && (cd "$target/test-classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
done
exit 0
