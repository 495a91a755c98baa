/*
 * Stand-in for the native library "jni" of StockFishEngineNative, which ran Stockfish on the device:
 * it runs Debian's stockfish UCI binary as a child process and talks to it over two pipes.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <poll.h>
#include <string.h>
#include <unistd.h>

static pid_t child = -1;
static int to_child = -1, from_child = -1;
#define CAP 65536
static char buf[CAP + 1]; /* bytes read from the engine that are not yet returned as lines */
static size_t len;

JNIEXPORT void JNICALL Java_com_obbebex_endgame_engine_StockFishEngineNative_startProcess(JNIEnv *env, jobject self) {
    int in[2], out[2];
    if (child > 0 || pipe2(in, O_CLOEXEC) != 0) return;
    if (pipe2(out, O_CLOEXEC) != 0) { close(in[0]); close(in[1]); return; }
    pid_t pid = fork();
    if (pid == 0) { /* child: only async-signal-safe calls until exec */
        dup2(in[0], 0); dup2(out[1], 1);
        execl("/usr/games/stockfish", "stockfish", (char *) NULL); /* Debian's place for it */
        execlp("stockfish", "stockfish", (char *) NULL);
        _exit(127);
    }
    close(in[0]); close(out[1]);
    if (pid < 0) { close(in[1]); close(out[0]); return; }
    child = pid; to_child = in[1]; from_child = out[0]; len = 0;
}

JNIEXPORT void JNICALL Java_com_obbebex_endgame_engine_StockFishEngineNative_writeToProcess(JNIEnv *env, jobject self, jstring data) {
    if (to_child < 0) return;
    const char *s = (*env)->GetStringUTFChars(env, data, NULL);
    size_t n = strlen(s);
    for (size_t done = 0; done < n;) {
        ssize_t w = write(to_child, s + done, n - done);
        if (w <= 0) break; /* the engine is gone */
        done += w;
    }
    (*env)->ReleaseStringUTFChars(env, data, s);
}

/* The next non-empty line from the engine, without its newline; "" when none arrives within timeout ms. */
JNIEXPORT jstring JNICALL Java_com_obbebex_endgame_engine_StockFishEngineNative_readFromProcess(JNIEnv *env, jobject self, jint timeout) {
    for (;;) {
        char *nl = memchr(buf, '\n', len);
        if (nl != NULL || len == CAP) {
            size_t n = nl != NULL ? (size_t) (nl - buf) : len, used = n + (nl != NULL);
            buf[n] = '\0';
            if (n > 0 && buf[n - 1] == '\r') buf[--n] = '\0';
            jstring s = n > 0 ? (*env)->NewStringUTF(env, buf) : NULL;
            len -= used;
            memmove(buf, buf + used, len);
            if (s != NULL) return s;
            continue; /* an empty line is no answer */
        }
        if (from_child < 0) return (*env)->NewStringUTF(env, "");
        struct pollfd p = { .fd = from_child, .events = POLLIN };
        if (poll(&p, 1, timeout) <= 0) return (*env)->NewStringUTF(env, "");
        ssize_t r = read(from_child, buf + len, CAP - len);
        if (r <= 0) return (*env)->NewStringUTF(env, "");
        len += r;
    }
}
