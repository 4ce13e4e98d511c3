#!/bin/sh
# Builds the five JNI stand-ins in this folder into the folder given as the only argument
# (relative to the current directory), e.g. sh stubs/jni/build.sh target/native.
# Needs gcc and libmpg123-dev, libmp3lame-dev, libsamplerate0-dev, libfftw3-dev.
set -e
OUT=${1:?usage: build.sh OUTPUT_FOLDER}
SRC=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi
mkdir -p "$OUT"
build() {
	name=$1
	shift
	gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
		"$SRC/$name.c" -o "$OUT/lib$name.so" "$@" -lm
}
build mp3DecodeJni -lmpg123
build mp3EncodeJni -lmp3lame
build pcmChangeJni -lsamplerate
build AudioRfftJni -lfftw3f
build audioMixJni
