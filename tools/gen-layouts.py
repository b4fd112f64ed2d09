#!/usr/bin/env python3
"""Writes the app's layouts (src/main/res/layout) from a table of layouts, ids, view classes and uses:
    python3 tools/gen-layouts.py ../shared/layouts.tsv
Columns: layout, binding class, id ("(root)" for the root), view class, how code uses it. Each layout gets the
binding's root class and every id with its class, in plain vertical order; views whose layout params code
replaces with LinearLayout.LayoutParams sit in LinearLayouts. The pinpad layouts are written by hand.
Rules the code relies on: keypad keys (key0..key9, keyDot, keyClear) are Buttons "0".."9", ".", "C" inside
`keyboard`; the keys under `Tastatura` carry tag "key"; bancnota's counter starts at "0".
"""
import collections, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'src', 'main', 'res', 'layout')
FQN = {'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
       'Guideline': 'androidx.constraintlayout.widget.Guideline', 'Group': 'androidx.constraintlayout.widget.Group',
       'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'PreviewView': 'androidx.camera.view.PreviewView',
       'MeseView': 'ro.renvifen.lemonpos.views.MeseView', 'AppCompatTextView': 'androidx.appcompat.widget.AppCompatTextView',
       'CheckableLayoutClass': 'ro.renvifen.lemonpos.model.CheckableLayoutClass',
       'Button/View': 'Button', 'View': 'Button', '?': 'LinearLayout'}
GROUPS = {'LinearLayout', 'RelativeLayout', 'ConstraintLayout', 'FrameLayout', 'ScrollView', 'HorizontalScrollView',
          'RadioGroup', 'TableRow', 'CheckableLayoutClass', 'PreviewView'}
FILL = {'ListView', 'RecyclerView', 'GridView', 'MeseView', 'PreviewView'}
TEXTED = {'Button', 'ToggleButton', 'CheckBox', 'RadioButton', 'CheckedTextView'}
KEYS = {'key%d' % d: str(d) for d in range(10)}
KEYS.update(keyDot='.', keyClear='C')
DIGITS = {'digit%d' % d: str(d) for d in range(10)}
DIGITS.update(dot='.', backspace='C')
# Screens filling the window; other layouts are rows and items (wrap_content height).
FULL = re.compile(r'^(activity_|dialog|configurare_|gestionar$|gestionargrid|gestionar_confirmare$|logger|print_document'
                  r'|teste_casa|vanzare|vanzatorlogin|autentificare|presentation|device_list|incasaremultipla$|rapoarte$'
                  r'|raport[xz]$|raporttotal|tiparire|frm|scanarigrid|accountcreate|color_layout|traseelistview)')
PARENT = {
    'vanzaregrid': dict(
        [(v, 'llLeft') for v in ('status_bar', 'identificator_bon', 'wrapper_timer', 'wrapper_date_contact',
                                 'wrapper_cod_user', 'chkAll', 'imageDelete', 'llPos', 'llSubtotal', 'llDicount',
                                 'llTotal', 'llNumarProduse', 'llDePlata', 'llPuncte', 'llFinalizare', 'comenziBon',
                                 'remote_orders_layout')] +
        [(v, 'llRight') for v in ('llcodBare', 'edittxtSearch', 'lista_pret', 'llOperation', 'llExtra',
                                  'gridProduse', 'gridOpt')] +
        [(v, 'llOperation') for v in ('btnDiscount', 'btnRetur', 'btnRoClient', 'promotii', 'retiparireBon',
                                      'observatii_pozitii', 'muta_pozitii')] +
        [(v, 'linearLayoutTab') for v in ('comanda', 'facturi', 'fidelizare', 'notaplata', 'rapoarte', 'rapoarteCasa',
                                          'retiparire', 'scanare_card', 'settings')] +
        [('linearLayoutTab', 'llExtra'), ('status_text', 'status_bar'), ('cod_user', 'wrapper_cod_user'),
         ('cod_user_text', 'cod_user'), ('listPos', 'llPos'), ('label_discount', 'llDicount'),
         ('txtVariatie', 'llDicount'), ('textView13', 'llTotal'), ('spinner_lista_pret', 'lista_pret'),
         ('btnIncaseaza', 'llFinalizare'), ('spinner_incasare', 'llFinalizare'), ('butoane_incasare', 'llFinalizare'),
         ('spinnerTipIncasare', 'spinner_incasare'), ('adaugareBonInAsteptare', 'comenziBon'),
         ('selectareBonInAsteptare', 'comenziBon'), ('remote_orders', 'remote_orders_layout'),
         ('numar_comenzi', 'remote_orders_layout')]),
    'vanzatorlogin': {'content': 'scrollView3', 'spinnerLoginNume': 'content', 'editLoginParola': 'content',
                      'btnLoginOk': 'content', 'linearLayout10': 'content', 'settingBtn': 'linearLayout10',
                      'txtAppVersion': 'linearLayout10'},
    'dialog_discount': {'adaos': 'llEfect', 'discount': 'llEfect', 'procentual': 'llFel', 'valoric': 'llFel',
                        'pozitie': 'llTip', 'bon': 'llTip'},
    'dialog_rest': {'sumaIncasata': 'sume', 'rest': 'sume', 'total': 'sume', 'bancnote': 'scrollView'},
    'incasaremultipla': {'tipuriIncasare': 'scrollView1'},
    'logger': {'logs': 'scroll'},
    'activity_barcode_scanner': {'overlay_layout': 'overlay', 'padding': 'overlay_layout',
                                 'instructions': 'overlay_layout'},
    'gestionargrid': {'search': 'llcodBare', 'listPos': 'llLeft', 'gridMaterial': 'llRight'},
}
HORIZONTAL = {'llOperation', 'linearLayoutTab', 'status_bar', 'wrapper_timer', 'wrapper_date_contact', 'cod_user',
              'wrapper_cod_user', 'comenziBon', 'butoane_incasare', 'spinner_incasare', 'operations_horizontal',
              'linearLayout10', 'llcodBare', 'lista_pret', 'llSubtotal', 'llDicount', 'llTotal', 'llNumarProduse',
              'llDePlata', 'llPretUnitar', 'llTara', 'llNumarLazi', 'llValoare', 'llSuma', 'llSumaIncasata',
              'llExplicatii', 'llNumarDocumnet', 'llPretVanzare', 'bancnota'}
CHECKED = {'discount', 'procentual', 'bon'}
# Order of the start screens' views (the rest follow in table order).
ORDER = {'vanzatorlogin': ['imageView1', 'spinnerLoginNume', 'editLoginParola', 'btnLoginOk', 'linearLayout10'],
         'autentificare_client': ['titleTextView', 'imageView', 'textView16', 'username', 'password', 'login',
                                  'requestAccount']}
LABELS = {'btnLoginOk': 'Login', 'login': 'Login', 'requestAccount': 'Cerere cont', 'titleTextView': 'Autentificare',
          'textView16': 'Date de acces', 'minus': '-', 'plus': '+', 'editLoginParola': 'Parola', 'username': 'Utilizator', 'password': 'Parola'}
TAGS = {('bancnota', 'ammount'): 'ammount', ('bancnota', 'bancnota'): 'bancnota'}
TEXT = {('bancnota', 'ammount'): '0'}
ROOT_HORIZONTAL = {'vanzaregrid', 'bancnota', 'gestionargrid'}


def human(name):
    s = re.sub(r'([a-z])([A-Z])', r'\1 \2', name).replace('_', ' ').strip()
    return s[:1].upper() + s[1:].lower()


def core(name):
    n = name.lower()
    for p in ('txt', 'lbl_', 'label_', 'edit', 'ed_'):
        if n.startswith(p) and len(n) > len(p) + 2:
            n = n[len(p):]
    for s in ('_text', '_label', 'text', 'label', 'txt'):
        if n.endswith(s) and len(n) > len(s) + 2:
            n = n[:-len(s)]
    return n


def load(path):
    layouts = collections.OrderedDict()
    for line in open(path, encoding='utf-8'):
        f = line.rstrip('\n').split('\t')
        if len(f) < 5 or f[0] == 'layout' or f[3] == '-':
            continue
        lay = layouts.setdefault(f[0], {'root': None, 'root_id': None, 'views': collections.OrderedDict()})
        if f[2] == '(root)':
            lay['root'] = f[3]
        elif f[4].startswith('root view carries this id'):
            lay['root_id'] = f[2]
        else:
            lay['views'][f[2]] = (f[3], f[4])
    return layouts


class Node:
    def __init__(self, vid, cls, used):
        self.id, self.cls, self.used, self.children = vid, FQN.get(cls, cls), used, []
        self.short = self.cls.split('.')[-1]

    def fill(self):
        return self.short in FILL or any(c.fill() for c in self.children)


def build(name, lay):
    root = Node(lay['root_id'], lay['root'], True)
    nodes = {vid: Node(vid, cls, not how.startswith('binding only')) for vid, (cls, how) in lay['views'].items()}
    parent = {}
    for vid in nodes:
        p = PARENT.get(name, {}).get(vid)
        if p is None and vid in KEYS and 'keyboard' in nodes:
            p = 'keyboard'
        elif p is None and name == 'incasaremultipla' and vid in DIGITS:
            p = 'Tastatura'
        if p is None:
            for cid, c in nodes.items():
                m = re.match(r'^(?:ll|wrapper_)(.+)$', cid)
                if cid != vid and m and c.short in GROUPS and core(vid) == m.group(1).lower():
                    p = cid
        if p is None and 'fields' in nodes and 'keyboard' in nodes and vid not in ('fields', 'keyboard') \
                and not vid.startswith('operations_'):
            if vid.endswith('Horizontal') and 'operations_horizontal' in nodes:
                p = 'operations_horizontal'
            elif nodes[vid].short == 'Button' and 'operations_vertical' in nodes:
                p = 'operations_vertical'
            else:
                p = 'fields'
        parent[vid] = p
    first = ORDER.get(name, [])
    for vid in sorted(nodes, key=lambda v: first.index(v) if v in first else len(first)):
        node = nodes[vid]
        p = parent[vid]
        (nodes[p] if p in nodes else root).children.append(node)
    return root


def attrs_for(name, node, orient_parent, first_in_row):
    a = []
    if node.id:
        a.append('android:id="@+id/%s"' % node.id)
    if orient_parent == 'horizontal':
        a += ['android:layout_width="%s"' % ('0dp' if first_in_row else 'wrap_content'),
              'android:layout_height="wrap_content"']
        if first_in_row:
            a.append('android:layout_weight="1"')
    elif orient_parent == 'vertical' and node.fill():
        a += ['android:layout_width="match_parent"', 'android:layout_height="0dp"', 'android:layout_weight="1"']
    elif orient_parent in ('vertical', 'none'):
        a += ['android:layout_width="match_parent"',
              'android:layout_height="%s"' % ('match_parent' if node.fill() and orient_parent == 'none'
                                               else 'wrap_content')]
    if node.short in TEXTED or node.short in ('TextView', 'AppCompatTextView'):
        text = TEXT.get((name, node.id)) or LABELS.get(node.id)
        if text is None and node.id in KEYS and node.short == 'Button':
            text = KEYS[node.id]
        if text is None and name == 'incasaremultipla' and node.id in DIGITS:
            text = DIGITS[node.id]
        if text is None and (node.short in TEXTED or not node.used):
            text = human(node.id or name)
        if text:
            a.append('android:text="%s"' % text)
    if node.short == 'EditText':
        secret = 'parola' in node.id.lower() or 'password' in node.id.lower()
        a += ['android:hint="%s"' % (LABELS.get(node.id) or human(node.id)),
              'android:inputType="%s"' % ('textPassword' if secret else 'text')]
    if node.short == 'ImageButton':
        icon = {'settingBtn': 'setari'}.get(node.id, node.id)
        a += ['android:src="@drawable/%s"' % (icon if icon in DRAWABLES else 'action_button'),
              'android:contentDescription="%s"' % human(node.id)]
    if node.short == 'ImageView':
        a += ['android:src="@drawable/logo_renvifen"', 'android:contentDescription="%s"' % human(node.id or name)]
    tag = TAGS.get((name, node.id)) or ('key' if name == 'incasaremultipla' and node.id in DIGITS else None)
    if tag:
        a.append('android:tag="%s"' % tag)
    if node.id in CHECKED and node.short == 'RadioButton':
        a.append('android:checked="true"')
    return a


def emit(name, node, depth, orient_parent, out, weight_first=False, is_root=False):
    pad = '    ' * depth
    a = attrs_for(name, node, orient_parent, weight_first)
    if is_root:
        a = ['xmlns:android="http://schemas.android.com/apk/res/android"'] + \
            [x for x in a if not x.startswith('android:layout_')] + \
            ['android:layout_width="match_parent"',
             'android:layout_height="%s"' % ('match_parent' if FULL.match(name) else 'wrap_content')]
    kids = node.children
    orient = 'horizontal' if (node.id in HORIZONTAL or (is_root and name in ROOT_HORIZONTAL)) else 'vertical'
    if node.short in ('LinearLayout', 'RadioGroup', 'TableRow'):
        if node.short != 'TableRow':
            a.append('android:orientation="%s"' % orient)
    if not kids:
        out.append('%s<%s %s />' % (pad, node.cls, ('\n' + pad + '    ').join(a)))
        return
    out.append('%s<%s %s>' % (pad, node.cls, ('\n' + pad + '    ').join(a)))
    filled = is_root and FULL.match(name) or node.fill() or node.short in ('ScrollView', 'HorizontalScrollView')
    if node.id == 'keyboard' or (name == 'incasaremultipla' and node.id == 'Tastatura'):
        keys = KEYS if node.id == 'keyboard' else DIGITS
        order = [['7', '8', '9'], ['4', '5', '6'], ['1', '2', '3'], ['.', '0', 'C']]
        by_text = {keys[k.id]: k for k in kids if k.id in keys}
        rest = [k for k in kids if k.id not in keys]
        for row in order:
            out.append('%s    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" '
                       'android:orientation="horizontal">' % pad)
            for t in row:
                if t in by_text:
                    emit(name, by_text[t], depth + 2, 'horizontal', out, True)
            out.append('%s    </LinearLayout>' % pad)
        for k in rest:
            emit(name, k, depth + 1, 'vertical', out)
    elif node.short in ('LinearLayout', 'RadioGroup', 'TableRow'):
        emit_list(name, kids, depth + 1, orient, filled, out)
    else:
        # Not a LinearLayout: a single child sits directly in it, several go into a plain vertical LinearLayout.
        if len(kids) == 1 and node.short not in ('ScrollView', 'HorizontalScrollView'):
            emit(name, kids[0], depth + 1, 'none', out)
        else:
            inner = 'horizontal' if node.short == 'HorizontalScrollView' else 'vertical'
            height = 'match_parent' if filled and node.short != 'ScrollView' else 'wrap_content'
            out.append('%s    <LinearLayout android:layout_width="%s" android:layout_height="%s" '
                       'android:orientation="%s">' % (pad, 'wrap_content' if inner == 'horizontal' else 'match_parent',
                                                      height, inner))
            emit_list(name, kids, depth + 2, inner, filled and node.short != 'ScrollView', out)
            out.append('%s    </LinearLayout>' % pad)
    out.append('%s</%s>' % (pad, node.cls))


def emit_list(name, kids, depth, orient, filled, out):
    """Children of a LinearLayout; in a filled vertical one with lists and many rows, the rows scroll."""
    fills = [k for k in kids if k.fill()]
    rows = [k for k in kids if not k.fill()]
    if orient == 'vertical' and filled and fills and len(rows) > 6:
        pad = '    ' * depth
        out.append('%s<ScrollView android:layout_width="match_parent" android:layout_height="0dp" '
                   'android:layout_weight="1">' % pad)
        out.append('%s    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" '
                   'android:orientation="vertical">' % pad)
        for k in rows:
            emit(name, k, depth + 2, 'vertical', out)
        out.append('%s    </LinearLayout>' % pad)
        out.append('%s</ScrollView>' % pad)
        kids = fills
    for k in kids:
        emit(name, k, depth, orient, out, orient == 'horizontal' and k.id in ('llLeft', 'llRight'))


DRAWABLES = set()


def main():
    src = open(os.path.join(ROOT, 'src/main/java/ro/renvifen/lemonpos/R.java'), encoding='utf-8').read()
    DRAWABLES.update(re.findall(r'int (\w+)=', re.search(r'class drawable \{(.*?)\n    \}', src, re.S).group(1)))
    layouts = load(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, '..', 'shared', 'layouts.tsv'))
    os.makedirs(OUT, exist_ok=True)
    for name, lay in layouts.items():
        out = ['<?xml version="1.0" encoding="utf-8"?>']
        emit(name, build(name, lay), 0, 'none', out, is_root=True)
        with open(os.path.join(OUT, name + '.xml'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(out) + '\n')
    print('%d layouts' % len(layouts))


if __name__ == '__main__':
    main()
