/*
 * Stand-in for the GraphQL backend's query engine: parses the operation text a client sends (queries,
 * mutations, fragments, inline fragments, variables, @include/@skip) and shapes each answer to the
 * operation's selection set. What a root field returns comes from a Resolver (CortexGraphQlServer).
 */
package stubservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No schema check runs before execution, unlike a GraphQL server, which rejects a document that
 * uses an undeclared variable or an unknown directive; here such a document still executes, with
 * the argument left out or the directive ignored.
 */
final class GraphQl {

    /** Raised by parsing or by a resolver; becomes an entry of the answer's "errors". */
    static final class GqlError extends RuntimeException {
        final String code;

        GqlError(String message) {
            this(message, null);
        }

        GqlError(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one root field of a query or mutation. */
    interface Resolver {
        JsonElement resolve(String operationType, String field, JsonObject args);
    }

    // ---- document model ----

    interface Selection {
    }

    static final class Field implements Selection {
        String alias;
        String name;
        Map<String, Object> args = new LinkedHashMap<>();
        List<Directive> directives = new ArrayList<>();
        List<Selection> selections; // null for leaf fields

        String key() {
            return alias != null ? alias : name;
        }
    }

    static final class Spread implements Selection {
        String name;
        List<Directive> directives = new ArrayList<>();
    }

    static final class Inline implements Selection {
        String typeCondition;
        List<Directive> directives = new ArrayList<>();
        List<Selection> selections;
    }

    static final class Directive {
        String name;
        Map<String, Object> args = new LinkedHashMap<>();
    }

    static final class Operation {
        String type = "query";
        String name;
        Map<String, Object> variableDefaults = new LinkedHashMap<>();
        List<Selection> selections;
    }

    static final class Fragment {
        String name;
        String typeCondition;
        List<Selection> selections;
    }

    static final class Document {
        final List<Operation> operations = new ArrayList<>();
        final Map<String, Fragment> fragments = new LinkedHashMap<>();

        Operation operation(String name) {
            if (name != null && !name.isEmpty()) {
                for (Operation op : operations) {
                    if (name.equals(op.name)) {
                        return op;
                    }
                }
                throw new GqlError("Unknown operation named \"" + name + "\".");
            }
            if (operations.size() != 1) {
                throw new GqlError("Must provide operation name if query contains multiple operations.");
            }
            return operations.get(0);
        }
    }

    /** A $variable reference in the document. */
    record Var(String name) {
    }

    /** An enum literal in the document. */
    record EnumValue(String name) {
    }

    private static final Object NULL = new Object();

    // ---- lexer ----

    private final String src;
    private int pos;
    private String tok;      // current token text
    private char kind;       // 'n' name, 's' string, '#' number, 'p' punctuator, 'e' end

    private GraphQl(String src) {
        this.src = src;
        next();
    }

    static Document parse(String text) {
        GraphQl p = new GraphQl(text);
        Document doc = new Document();
        while (p.kind != 'e') {
            if (p.is("{")) {
                Operation op = new Operation();
                op.selections = p.selectionSet();
                doc.operations.add(op);
            } else if (p.kind == 'n' && p.tok.equals("fragment")) {
                p.next();
                Fragment f = new Fragment();
                f.name = p.name();
                p.expectName("on");
                f.typeCondition = p.name();
                p.directives();
                f.selections = p.selectionSet();
                doc.fragments.put(f.name, f);
            } else if (p.kind == 'n' && (p.tok.equals("query") || p.tok.equals("mutation") || p.tok.equals("subscription"))) {
                Operation op = new Operation();
                op.type = p.tok;
                p.next();
                if (p.kind == 'n') {
                    op.name = p.name();
                }
                if (p.is("(")) {
                    p.next();
                    while (!p.is(")")) {
                        p.expect("$");
                        String var = p.name();
                        p.expect(":");
                        // The declared variable type is parsed and thrown away, so supplied
                        // variables are neither coerced nor checked for non-null as a GraphQL
                        // server does; a missing non-null variable just leaves its argument out.
                        p.type();
                        Object def = null;
                        if (p.is("=")) {
                            p.next();
                            def = p.value(true);
                        }
                        op.variableDefaults.put(var, def);
                        p.directives();
                    }
                    p.next();
                }
                p.directives();
                op.selections = p.selectionSet();
                doc.operations.add(op);
            } else {
                throw new GqlError("Syntax Error: Unexpected \"" + p.tok + "\".", "GRAPHQL_PARSE_FAILED");
            }
        }
        return doc;
    }

    private boolean is(String punct) {
        return kind == 'p' && tok.equals(punct);
    }

    private void expect(String punct) {
        if (!is(punct)) {
            throw new GqlError("Syntax Error: Expected \"" + punct + "\", found \"" + tok + "\".", "GRAPHQL_PARSE_FAILED");
        }
        next();
    }

    private void expectName(String word) {
        if (kind != 'n' || !tok.equals(word)) {
            throw new GqlError("Syntax Error: Expected \"" + word + "\", found \"" + tok + "\".", "GRAPHQL_PARSE_FAILED");
        }
        next();
    }

    private String name() {
        if (kind != 'n') {
            throw new GqlError("Syntax Error: Expected Name, found \"" + tok + "\".", "GRAPHQL_PARSE_FAILED");
        }
        String n = tok;
        next();
        return n;
    }

    private void type() {
        if (is("[")) {
            next();
            type();
            expect("]");
        } else {
            name();
        }
        if (is("!")) {
            next();
        }
    }

    private List<Selection> selectionSet() {
        expect("{");
        List<Selection> list = new ArrayList<>();
        while (!is("}")) {
            if (kind == 'e') {
                throw new GqlError("Syntax Error: Expected \"}\".", "GRAPHQL_PARSE_FAILED");
            }
            if (is("...")) {
                next();
                if (kind == 'n' && !tok.equals("on")) {
                    Spread s = new Spread();
                    s.name = name();
                    s.directives = directives();
                    list.add(s);
                } else {
                    Inline in = new Inline();
                    if (kind == 'n') {
                        next();
                        in.typeCondition = name();
                    }
                    in.directives = directives();
                    in.selections = selectionSet();
                    list.add(in);
                }
            } else {
                Field f = new Field();
                f.name = name();
                if (is(":")) {
                    next();
                    f.alias = f.name;
                    f.name = name();
                }
                if (is("(")) {
                    f.args = arguments();
                }
                f.directives = directives();
                if (is("{")) {
                    f.selections = selectionSet();
                }
                list.add(f);
            }
        }
        next();
        return list;
    }

    private Map<String, Object> arguments() {
        expect("(");
        Map<String, Object> args = new LinkedHashMap<>();
        while (!is(")")) {
            String n = name();
            expect(":");
            args.put(n, value(false));
        }
        next();
        return args;
    }

    private List<Directive> directives() {
        List<Directive> list = new ArrayList<>();
        while (is("@")) {
            next();
            Directive d = new Directive();
            d.name = name();
            if (is("(")) {
                d.args = arguments();
            }
            list.add(d);
        }
        return list;
    }

    private Object value(boolean constant) {
        if (is("$") && !constant) {
            next();
            return new Var(name());
        }
        if (is("[")) {
            next();
            List<Object> list = new ArrayList<>();
            while (!is("]")) {
                list.add(value(constant));
            }
            next();
            return list;
        }
        if (is("{")) {
            next();
            Map<String, Object> map = new LinkedHashMap<>();
            while (!is("}")) {
                String n = name();
                expect(":");
                map.put(n, value(constant));
            }
            next();
            return map;
        }
        String t = tok;
        char k = kind;
        next();
        switch (k) {
            case 's':
                return t;
            case '#':
                return new BigDecimal(t);
            case 'n':
                if (t.equals("true") || t.equals("false")) {
                    return Boolean.valueOf(t);
                }
                if (t.equals("null")) {
                    return NULL;
                }
                return new EnumValue(t);
            default:
                throw new GqlError("Syntax Error: Unexpected \"" + t + "\".", "GRAPHQL_PARSE_FAILED");
        }
    }

    private void next() {
        // whitespace, commas, byte-order marks and comments are ignored
        while (pos < src.length()) {
            char c = src.charAt(pos);
            if (c == '#') {
                while (pos < src.length() && src.charAt(pos) != '\n' && src.charAt(pos) != '\r') {
                    pos++;
                }
            } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                pos++;
            } else {
                break;
            }
        }
        if (pos >= src.length()) {
            kind = 'e';
            tok = "<EOF>";
            return;
        }
        char c = src.charAt(pos);
        int start = pos;
        // Names may start with and contain any Unicode letter or digit here, while GraphQL names
        // allow only ASCII letters, digits and underscore.
        if (Character.isLetter(c) || c == '_') {
            while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) {
                pos++;
            }
            kind = 'n';
            tok = src.substring(start, pos);
        } else if (c == '-' || Character.isDigit(c)) {
            pos++;
            // Any run of digits, dots, signs and exponent letters becomes one number token, and
            // all numbers become BigDecimal; GraphQL keeps Int apart from Float and rejects forms
            // such as a leading zero, so 007 is a syntax error there but 7 here.
            while (pos < src.length() && (Character.isDigit(src.charAt(pos)) || ".eE+-".indexOf(src.charAt(pos)) >= 0)) {
                pos++;
            }
            kind = '#';
            tok = src.substring(start, pos);
        } else if (src.startsWith("\"\"\"", pos)) {
            int end = src.indexOf("\"\"\"", pos + 3);
            if (end < 0) {
                throw new GqlError("Syntax Error: Unterminated string.", "GRAPHQL_PARSE_FAILED");
            }
            kind = 's';
            // Only the quotes are cut and the whole value stripped, unlike GraphQL's block-string
            // rule, which also removes the indentation common to the lines after the first; an
            // indented multi-line string keeps that indentation here.
            tok = src.substring(pos + 3, end).replace("\\\"\"\"", "\"\"\"").strip();
            pos = end + 3;
        } else if (c == '"') {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (true) {
                if (pos >= src.length()) {
                    throw new GqlError("Syntax Error: Unterminated string.", "GRAPHQL_PARSE_FAILED");
                }
                char d = src.charAt(pos++);
                if (d == '"') {
                    break;
                }
                if (d == '\\') {
                    char e = src.charAt(pos++);
                    switch (e) {
                        case 'n' -> sb.append('\n');
                        case 't' -> sb.append('\t');
                        case 'r' -> sb.append('\r');
                        case 'b' -> sb.append('\b');
                        case 'f' -> sb.append('\f');
                        case 'u' -> {
                            sb.append((char) Integer.parseInt(src.substring(pos, pos + 4), 16));
                            pos += 4;
                        }
                        // Any other escaped character is kept as it is, where GraphQL allows only
                        // the quote, backslash, slash, b, f, n, r, t and u escapes and rejects the
                        // rest as a syntax error.
                        default -> sb.append(e);
                    }
                } else {
                    sb.append(d);
                }
            }
            kind = 's';
            tok = sb.toString();
        } else if (src.startsWith("...", pos)) {
            pos += 3;
            kind = 'p';
            tok = "...";
        } else if ("!$():=@[]{}|&".indexOf(c) >= 0) {
            pos++;
            kind = 'p';
            tok = String.valueOf(c);
        } else {
            throw new GqlError("Syntax Error: Cannot parse the unexpected character \"" + c + "\".", "GRAPHQL_PARSE_FAILED");
        }
    }

    // ---- execution ----

    /**
     * Runs one operation of a parsed document and returns the whole answer ({"data": ..., "errors": [...]}).
     */
    static JsonObject execute(Document doc, String operationName, JsonObject variables, Resolver resolver) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        Operation op;
        try {
            op = doc.operation(operationName);
        } catch (GqlError e) {
            errors.add(error(e, null));
            answer.add("errors", errors);
            return answer;
        }
        JsonObject vars = new JsonObject();
        for (Map.Entry<String, Object> def : op.variableDefaults.entrySet()) {
            if (variables != null && variables.has(def.getKey())) {
                vars.add(def.getKey(), variables.get(def.getKey()));
            } else if (def.getValue() != null) {
                vars.add(def.getKey(), toJson(def.getValue(), null));
            }
        }
        Context ctx = new Context(doc, vars);
        JsonObject data = new JsonObject();
        // mutation fields run one after another in document order, as the spec asks
        for (Field f : ctx.collect(op.selections, op.type.equals("mutation") ? "Mutation" : "Query")) {
            String key = f.key();
            if (f.name.equals("__typename")) {
                // A subscription runs once like a query and gives one answer here, where a GraphQL
                // server answers it with a stream of events.
                data.addProperty(key, op.type.equals("mutation") ? "Mutation" : op.type.equals("subscription") ? "Subscription" : "Query");
                continue;
            }
            try {
                JsonObject args = ctx.args(f.args);
                JsonElement value = resolver.resolve(op.type, f.name, args);
                mergeInto(data, key, ctx.shape(value, f.selections));
            } catch (GqlError e) {
                data.add(key, JsonNull.INSTANCE);
                JsonArray path = new JsonArray();
                path.add(key);
                errors.add(error(e, path));
            }
        }
        answer.add("data", data);
        if (errors.size() > 0) {
            answer.add("errors", errors);
        }
        return answer;
    }

    /**
     * Errors get no locations entry, which GraphQL asks servers to add to point at the failing
     * part of the document.
     */
    static JsonObject error(GqlError e, JsonArray path) {
        JsonObject err = new JsonObject();
        err.addProperty("message", e.getMessage());
        if (path != null) {
            err.add("path", path);
        }
        if (e.code != null) {
            JsonObject ext = new JsonObject();
            ext.addProperty("code", e.code);
            err.add("extensions", ext);
        }
        return err;
    }

    private static final class Context {
        final Document doc;
        final JsonObject vars;

        Context(Document doc, JsonObject vars) {
            this.doc = doc;
            this.vars = vars;
        }

        JsonObject args(Map<String, Object> raw) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, Object> e : raw.entrySet()) {
                if (e.getValue() instanceof Var v && !vars.has(v.name())) {
                    continue; // an unset variable leaves the argument out
                }
                out.add(e.getKey(), toJson(e.getValue(), vars));
            }
            return out;
        }

        boolean included(List<Directive> directives) {
            for (Directive d : directives) {
                // A skip or include directive without an if argument counts as if: true here,
                // whereas GraphQL requires if and rejects the document.
                JsonElement cond = toJson(d.args.getOrDefault("if", Boolean.TRUE), vars);
                boolean value = cond.isJsonPrimitive() && cond.getAsBoolean();
                if (d.name.equals("skip") && value) {
                    return false;
                }
                if (d.name.equals("include") && !value) {
                    return false;
                }
            }
            return true;
        }

        /** Flattens fragments into the list of fields that apply to an object of the given type. */
        List<Field> collect(List<Selection> selections, String typename) {
            List<Field> out = new ArrayList<>();
            for (Selection s : selections) {
                if (s instanceof Field f) {
                    if (included(f.directives)) {
                        out.add(f);
                    }
                } else if (s instanceof Spread sp) {
                    Fragment frag = doc.fragments.get(sp.name);
                    if (frag == null) {
                        throw new GqlError("Unknown fragment \"" + sp.name + "\".", "GRAPHQL_VALIDATION_FAILED");
                    }
                    if (included(sp.directives) && applies(frag.typeCondition, typename)) {
                        out.addAll(collect(frag.selections, typename));
                    }
                } else if (s instanceof Inline in) {
                    if (included(in.directives) && applies(in.typeCondition, typename)) {
                        out.addAll(collect(in.selections, typename));
                    }
                }
            }
            return out;
        }

        JsonElement shape(JsonElement value, List<Selection> selections) {
            if (value == null || value.isJsonNull()) {
                return JsonNull.INSTANCE;
            }
            if (selections == null) {
                return value; // scalars, enums and JSON values go out as they are
            }
            if (value.isJsonArray()) {
                JsonArray out = new JsonArray();
                for (JsonElement item : value.getAsJsonArray()) {
                    out.add(shape(item, selections));
                }
                return out;
            }
            if (!value.isJsonObject()) {
                return value;
            }
            JsonObject obj = value.getAsJsonObject();
            String typename = obj.has("__typename") ? obj.get("__typename").getAsString() : null;
            JsonObject out = new JsonObject();
            for (Field f : collect(selections, typename)) {
                if (f.name.equals("__typename")) {
                    // A GraphQL server always knows the concrete type name; here a resolved object
                    // without its own __typename answers "Object".
                    out.addProperty(f.key(), typename != null ? typename : "Object");
                } else {
                    mergeInto(out, f.key(), shape(obj.get(f.name), f.selections));
                }
            }
            return out;
        }
    }

    /**
     * Type conditions match only by exact name, or whenever the object has no __typename; a
     * GraphQL server also applies a fragment on an interface or union that the object's type
     * belongs to, so such a fragment is dropped here once __typename is set.
     */
    private static boolean applies(String typeCondition, String typename) {
        return typeCondition == null || typename == null || typeCondition.equals(typename);
    }

    /** Puts value under key; two selections of one object field merge their sub-fields. */
    private static void mergeInto(JsonObject target, String key, JsonElement value) {
        JsonElement old = target.get(key);
        if (old != null && old.isJsonObject() && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                mergeInto(old.getAsJsonObject(), e.getKey(), e.getValue());
            }
        } else if (old != null && old.isJsonArray() && value.isJsonArray()
                && old.getAsJsonArray().size() == value.getAsJsonArray().size()) {
            JsonArray a = old.getAsJsonArray();
            JsonArray b = value.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).isJsonObject() && b.get(i).isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : b.get(i).getAsJsonObject().entrySet()) {
                        mergeInto(a.get(i).getAsJsonObject(), e.getKey(), e.getValue());
                    }
                }
            }
        } else {
            target.add(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static JsonElement toJson(Object v, JsonObject vars) {
        if (v == null || v == NULL) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof Var var) {
            JsonElement value = vars == null ? null : vars.get(var.name());
            return value == null ? JsonNull.INSTANCE : value;
        }
        if (v instanceof EnumValue e) {
            return new JsonPrimitive(e.name());
        }
        if (v instanceof String s) {
            return new JsonPrimitive(s);
        }
        if (v instanceof BigDecimal n) {
            return new JsonPrimitive(n);
        }
        if (v instanceof Boolean b) {
            return new JsonPrimitive(b);
        }
        if (v instanceof List<?> list) {
            JsonArray arr = new JsonArray();
            for (Object o : list) {
                arr.add(toJson(o, vars));
            }
            return arr;
        }
        JsonObject obj = new JsonObject();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
            if (e.getValue() instanceof Var var && (vars == null || !vars.has(var.name()))) {
                continue;
            }
            obj.add(e.getKey(), toJson(e.getValue(), vars));
        }
        return obj;
    }
}
